/*
 * Models the comic detail reply: comic info, chapters with lock flags, an optional member package,
 * and the ad count needed to unlock.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 漫画详情：漫画信息、章节列表，以及章节解锁用的会员套餐与解锁所需广告数
 */
data class ComicDetailsData(
    val comicInfo: ComicInfo? = null,
    val chapterList: List<ComicChapter> = listOf(),
    val memberBean: MemberBean? = null,
    val unlockModuleItem: UnlockModuleItem? = null
)

data class ComicInfo(val id: String? = null, val name: String? = null, val author: String? = null, val intro: String? = null)

/**
 * isLock defaults to false, so a chapter built without it reads as unlocked.
 */
data class ComicChapter(val id: String = "", val name: String? = null, val isLock: Boolean = false)

/** 章节阅读内容；taskToken 不为空时可领取章节福利 */
data class ComicChapterData(val id: String = "", val name: String? = null, val pages: List<String> = listOf(), val taskToken: String? = null)

data class MemberBean(val id: String? = null, val title: String? = null, val price: String? = null)

/**
 * unlockValue defaults to 3 when the object is built without it.
 */
data class UnlockModuleItem(val unlockValue: Int = 3)
