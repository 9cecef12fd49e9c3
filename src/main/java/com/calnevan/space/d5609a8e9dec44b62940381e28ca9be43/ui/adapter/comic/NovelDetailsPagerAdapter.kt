/*
 * Serves a ViewPager2 from a fixed list of ComicRankingFragment pages. createFragment and getItem
 * index the same list, so getItem gives the caller the exact instance handed to the pager for a
 * position, typed as ComicRankingFragment so it can be called into directly.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicRankingFragment

/**
 * 排行榜各页；getItem 取回某页的 Fragment
 */
class NovelDetailsPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<ComicRankingFragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    fun getItem(position: Int): ComicRankingFragment = fragments[position]

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount() = fragments.size
}
