/*
 * Ad placements, where value is the string passed as triggerPoint to the ad delegates and reported
 * with their events. Each value is the constant name in lower case, e.g. CLICK_RANK gives
 * click_rank.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

/**
 * 广告触发点（广告位），value 随广告行为上报
 */
enum class AdTrigger(val value: String) {
    /**
     * Changing a value changes the string that gets reported, not just the name used in code.
     */
    GLOBAL_TIME("global_time"),
    PAGE_TIME("page_time"),
    MAIN_REWARDED("main_rewarded"),
    OUT_REWARDED("out_rewarded"),
    COMIC_SEARCH_UNLOCK("comic_search_unlock"),
    COMIC_SEARCH_BOTTOM("comic_search_bottom"),
    CLICK_RANK("click_rank"),
    COMIC_RANK_BOTTOM("comic_rank_bottom"),
    COMIC_RANK_SORT("comic_rank_sort"),
    COMIC_HISTORY_NATIVE("comic_history_native"),
    COMIC_HISTORY_BOTTOM("comic_history_bottom"),
    SETTING_BOTTOM("setting_bottom"),
    NOVEL_NATIVE("novel_native"),
    NOVEL_BOTTOM("novel_bottom"),
    VIDEO_LIST_NATIVE("video_list_native"),
    DIALOG_VIP_NATIVE("dialog_vip_native"),
    DIALOG_GAME_UNION_VIP_NATIVE("dialog_game_union_vip_native"),
    AI_CHAT_REWARDED("ai_chat_rewarded"),
    COMIC_DETAILS_BOTTOM("comic_details_bottom"),
    COMIC_READ_BOTTOM("comic_read_bottom"),
    COMIC_READ_INTERS("comic_read_inters"),
    COMIC_COUPON_INTERS("comic_coupon_inters"),
    COMIC_CHAPTER_UNLOCK("comic_chapter_unlock"),
    SHARE_BOTTOM("share_bottom"),
}
