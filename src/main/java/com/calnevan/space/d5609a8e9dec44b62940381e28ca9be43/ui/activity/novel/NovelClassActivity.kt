/*
 * Category page on the shared novel list screen. initData shows the tab bar and requests the
 * category names, the observer adds one tab per name, and selecting a tab loads that category's
 * novels.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.view.View
import com.google.android.material.tabs.TabLayout

/**
 * 小说分类：选中分类下的小说
 */
class NovelClassActivity : NovelListActivity() {
    override fun initData() {
        super.initData()
        binding.title.text = "分类"
        binding.tabLayout.visibility = View.VISIBLE
        viewModel.novelClass()
    }

    override fun initObserver() {
        super.initObserver()
        // Tabs are appended without clearing existing ones, so every result adds its names after
        // any tabs already present.
        viewModel.novelClassResult.observe(this) { list ->
            list.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        }
    }

    override fun initClick() {
        super.initClick()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's label text is the category sent, with a null keyword. Reselecting the
                // current tab does nothing, so it does not reload.
                viewModel.novelList(tab.text.toString(), null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
