/*
 * Search page on the shared list screen. It shows the search bar and, on tap, requests novels by
 * the trimmed keyword with a null category.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.view.View

/**
 * 小说搜索：按书名或作者
 */
class NovelSearchActivity : NovelListActivity() {
    override fun initData() {
        super.initData()
        binding.title.text = "搜索"
        binding.searchBar.visibility = View.VISIBLE
    }

    override fun initClick() {
        super.initClick()
        // An empty keyword is still sent, as "".
        binding.search.setOnClickListener { viewModel.novelList(null, binding.keyword.text.toString().trim()) }
    }
}
