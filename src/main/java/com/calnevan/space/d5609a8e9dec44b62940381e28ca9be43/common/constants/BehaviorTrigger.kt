/*
 * User actions reported as behavior trigger points. value is the string sent to the server and is
 * the constant name in lower case; desc is only a readable label. Renaming a constant leaves
 * reports unchanged, but editing a value changes them.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants

/**
 * 行为上报的触发点：value 上报给服务端，desc 为说明
 */
enum class BehaviorTrigger(val value: String, val desc: String) {
    COMIC_HOME_BANNER("comic_home_banner", "漫画首页轮播图点击"),
    CLICK_NIGHT_RESERVE("click_night_reserve", "夜间漫画预约点击"),
    COMIC_SEARCH("comic_search", "漫画搜索"),
    CLICK_SEARCH_AD_TRIGGER("click_search_ad_trigger", "搜索看广告点击"),
    /**
     * Complete and quit pairs record whether an ad was watched to the end or left partway.
     */
    AD_COMPLETE_SEARCH("ad_complete_search", "搜索广告看完"),
    AD_QUIT_SEARCH("ad_quit_search", "搜索广告中途退出"),
    COMIC_PRODUCT_COMIC_HOT_SEARCH_CLICK("comic_product_comic_hot_search_click", "热门搜索点击"),
    COMIC_SEARCH_VIP_MASK_CLICK("comic_search_vip_mask_click", "搜索会员蒙层点击"),
    COMIC_SEARCH_VIP_MASK_CLOSE("comic_search_vip_mask_close", "搜索会员蒙层关闭"),
    AD_COMPLETE_CHAPTER_UNLOCK("ad_complete_chapter_unlock", "章节解锁广告看完"),
    AD_QUIT_CHAPTER_UNLOCK("ad_quit_chapter_unlock", "章节解锁广告中途退出"),
    AD_COMPLETE_CHAPTER_EXTRA("ad_complete_chapter_extra", "章节福利广告看完"),
    COMIC_FIRST_READ_VIP_DIALOG_CLICK("comic_first_read_vip_dialog_click", "首次阅读会员弹窗点击"),
    COMIC_FIRST_READ_VIP_DIALOG_CLOSE("comic_first_read_vip_dialog_close", "首次阅读会员弹窗关闭"),
    COMIC_BOOK_COLLECT("comic_book_collect", "书架收藏"),
    COMIC_BOOK_HISTORY("comic_book_history", "书架历史"),
    COMIC_CHANGE_WALL_CLICK("comic_change_wall_click", "更换壁纸点击"),
    COMIC_WALL_CLOSE("comic_wall_close", "专属壁纸关闭"),
    /**
     * The refund recharge entries cover the re-recharge page and its retain dialog, with keep and
     * give-up choices.
     */
    REFUND_RECHARGE_PAGE_SHOW("refund_recharge_page_show", "重新充值页展示"),
    CLICK_REFUND_RECHARGE("click_refund_recharge", "重新充值点击"),
    REFUND_RECHARGE_RETAIN_SHOW("refund_recharge_retain_show", "重新充值挽留弹窗展示"),
    CLICK_REFUND_RECHARGE_KEEP("click_refund_recharge_keep", "挽留弹窗继续充值"),
    CLICK_REFUND_RECHARGE_GIVE_UP("click_refund_recharge_give_up", "挽留弹窗放弃"),
    /**
     * AI chat dialog entries, one per kind of dialog.
     */
    COMIC_AI_CHAT_ADS_DIALOG("comic_ai_chat_ads_dialog", "AI聊天看广告弹窗"),
    COMIC_AI_CHAT_ADS_SDK_DIALOG("comic_ai_chat_ads_sdk_dialog", "AI聊天广告或游戏弹窗"),
    COMIC_AI_CHAT_MORE_DIALOG("comic_ai_chat_more_dialog", "AI聊天更多弹窗"),
    COMIC_AI_CHAT_FEEDBACK_DIALOG("comic_ai_chat_feedback_dialog", "AI聊天反馈弹窗"),
    AD_COMPLETE_ROLE_UNLOCK("ad_complete_role_unlock", "角色解锁广告看完"),
    AD_QUIT_ROLE_UNLOCK("ad_quit_role_unlock", "角色解锁广告中途退出"),
    COMIC_DETAILS_SHOW("comic_details_show", "漫画详情页展示"),
}
