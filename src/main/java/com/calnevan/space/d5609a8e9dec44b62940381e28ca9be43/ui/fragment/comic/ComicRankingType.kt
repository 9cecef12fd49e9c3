/*
 * Lists the two ranking kinds; `value` is the string sent with the ranking request.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

/** 排行榜类型：耽美、韩漫；value 为请求参数 */
enum class ComicRankingType(val value: String) {
    ZM("danman"),
    HM("hanman"),
}
