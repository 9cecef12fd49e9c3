package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 书架上的漫画（收藏或阅读历史）
 */
data class ComicBookshelfItem(
    val id: String? = null,
    val name: String? = null,
    val pic: String? = null
)

/**
 * 书架的一页
 */
data class ComicBookshelfData(
    val list: List<ComicBookshelfItem>? = null,
    val total: Int = 0,
    val pageNo: Int = 1,
    val pageSize: Int = 0
)

/**
 * 点击漫画后服务端返回的漫画信息
 */
data class ComicClickData(
    val comicInfo: ComicBookshelfItem? = null
)
