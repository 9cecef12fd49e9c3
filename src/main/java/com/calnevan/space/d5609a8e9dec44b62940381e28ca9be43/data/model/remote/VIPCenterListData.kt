package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 页面展示的会员套餐，selected 为当前选中
 */
data class VIPCenterListData(
    val id: String? = null,
    val title: String? = null,
    val price: String? = null,
    var selected: Boolean = false,
)
