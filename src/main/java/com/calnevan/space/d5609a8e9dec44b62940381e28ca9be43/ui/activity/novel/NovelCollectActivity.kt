/*
 * Favorites page on the shared novel list screen. The collect shelf is requested again in each
 * onResume, so a change made on the details page shows when the user returns.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

/**
 * 收藏的小说，回到本页时重新读取
 */
class NovelCollectActivity : NovelListActivity() {
    override fun initData() {
        super.initData()
        binding.title.text = "我的收藏"
    }

    override fun onResume() {
        super.onResume()
        viewModel.novelShelf("collect")
    }
}
