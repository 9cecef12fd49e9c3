/*
 * Shelf page on the shared novel list screen. The reading history is requested again in each
 * onResume, so books read elsewhere appear when the user comes back.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

/**
 * 书架：读过的小说，最近读的在前
 */
class NovelBookshelfActivity : NovelListActivity() {
    override fun initData() {
        super.initData()
        binding.title.text = "书架"
    }

    override fun onResume() {
        super.onResume()
        viewModel.novelShelf("history")
    }
}
