package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 图集：id、名称、封面；详情带全部图片
 */
data class VideoPictureItem(
    val id: String? = null,
    val name: String? = null,
    val cover: String? = null,
    val images: List<String>? = null,
)

/**
 * 图集分页
 */
data class VideoPictureListData(
    val list: MutableList<VideoPictureItem>? = mutableListOf(),
    val total: Int = 0,
    val pageNo: Int = 1,
    val pageSize: Int = 0,
)
