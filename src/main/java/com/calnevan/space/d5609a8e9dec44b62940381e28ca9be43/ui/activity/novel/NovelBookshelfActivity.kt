package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

/**
 * 书架：读过的小说，最近读的在前
 */
class NovelBookshelfActivity : NovelCollectActivity() {
    override val shelfType = "history"
    override val pageTitle = "书架"
}
