package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 小说详情与章节，collect 为当前用户是否已收藏
 */
data class NovelDetailsData(
    val id: String? = null,
    val name: String? = null,
    val author: String? = null,
    val className: String? = null,
    val content: String? = null,
    val picH: String? = null,
    val collect: Boolean = false,
    val bookChapter: MutableList<NovelChapterData>? = null
)

/**
 * 小说章节
 */
data class NovelChapterData(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null
)
