/*
 * Models the novel replies: a single novel, the home page sections, one home section ready for
 * display, a page of novels, and details with chapters. In NovelHomeData, recommend and chunai
 * default to empty lists while the other five sections are nullable, so only those five need null
 * checks. NovelHomeListData uses var fields so a section can be filled in after it is created.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 小说
 */
data class NovelData(
    val id: String? = null,
    val name: String? = null,
    val author: String? = null,
    val className: String? = null,
    val content: String? = null,
    val picH: String? = null
)

/**
 * 小说首页：推荐与各分区
 */
data class NovelHomeData(
    val recommend: List<NovelData> = emptyList(),
    val chunai: List<NovelData> = emptyList(),
    val xiaoyuan: List<NovelData>? = null,
    val dushi: List<NovelData>? = null,
    val lingyi: List<NovelData>? = null,
    val chuanyue: List<NovelData>? = null,
    val wuxia: List<NovelData>? = null
)

/**
 * 小说首页的一个分区：标题、背景字与分区内的小说
 */
data class NovelHomeListData(
    var name: String? = null,
    var bg: String? = null,
    var classification: List<NovelData>? = null
)

/**
 * 小说列表的一页
 */
data class NovelListData(val list: List<NovelData>? = null, val total: Int = 0, val pageNo: Int = 1, val pageSize: Int = 0)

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
 * A chapter holds its full text inline in content.
 */
data class NovelChapterData(val title: String? = null, val content: String? = null)
