package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 小说首页的一个分区：标题、背景字与分区内的小说
 */
data class NovelHomeListData(
    var name: String? = null,
    var bg: String? = null,
    var classification: List<NovelData>? = null
)
