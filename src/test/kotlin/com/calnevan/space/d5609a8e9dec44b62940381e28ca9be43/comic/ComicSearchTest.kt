/*
 * Robolectric tests of comic search and of the ranking screen. search(vip) waits for the user and
 * the system data, sets comicVip on the in-app user, opens the activity and waits for its hot
 * labels. type() fills the box and taps search, and results() reads the names in the
 * SearchAdapter. For a user without comicVip, a search only runs after completed reward ads, which
 * are played with rewardAd from ComicHomeTest.kt.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.comic

import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicRankingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ComicSearchTest : AppTest() {
    private fun search(vip: Boolean): ComicSearchActivity {
        // The copy below must start from the loaded user, not an empty one.
        waitUntil { App.instance.userInfo.id.isNotEmpty() && AppDataManager.systemInfoData != null }
        App.instance.userInfo = App.instance.userInfo.copy(comicVip = vip)
        val activity = Robolectric.buildActivity(ComicSearchActivity::class.java).setup().get()
        waitUntil { activity.binding.label.childCount > 0 }
        return activity
    }

    private fun ComicSearchActivity.results() = searchAdapter().list.map { it.name }

    private fun ComicSearchActivity.searchAdapter() = binding.recyclerView.adapter as SearchAdapter

    private fun ComicSearchActivity.type(text: String) {
        binding.searchEt.setText(text)
        binding.search.performClick()
    }

    @Test
    fun comicVipSearchShowsMatchesAndOneCharacterOnlyToasts() {
        val activity = search(vip = true)
        assertEquals(listOf("木瓜黄", "星河", "夏日"), (0 until 3).map { (activity.binding.label.getChildAt(it) as TextView).text.toString() })
        // A one-character query is rejected with a toast instead of a search.
        activity.type("星")
        assertEquals("请输入至少两个关键字", ShadowToast.getTextOfLatestToast())
        activity.type("星河")
        waitUntil { activity.binding.recyclerView.isShown }
        assertEquals(listOf("星河彼岸", "星河旧梦"), activity.results())
        activity.type("巫哲")
        // The previous search also gave two results, so the wait needs the first name to change as
        // well as the size.
        waitUntil { activity.results().size == 2 && activity.results()[0] == "夏日回声" }
    }

    @Test
    fun emptyAuthorSearchOfANonVipOffersVip() {
        val activity = search(vip = true)
        (activity.binding.specialLabel.getChildAt(5) as TextView).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SearchVipDialog }
        assertTrue(activity.binding.bgImg.isShown)
        (shown<SearchVipDialog>()).binding.content.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(MainActivity.goVip && MainActivity.onlyAliPay && activity.isFinishing)
        // Both flags are static, so both are cleared.
        MainActivity.goVip = false
        MainActivity.onlyAliPay = false
    }

    @Test
    fun nonVipSearchRunsAfterTheRewardAdAndTheTipDialogsAd() {
        val activity = search(vip = false)
        activity.type("巫哲")
        rewardAd(complete = false)
        assertEquals("广告未完整观看，无法解锁搜索结果，请重新观看广告。", ShadowToast.getTextOfLatestToast())
        activity.type("巫哲")
        rewardAd(complete = true)
        // After the completed ad, a SearchTipDialog asks for a second ad and its right button
        // starts it. The list stays empty until that ad completes too.
        val tip = shown<SearchTipDialog>()
        assertEquals("看广告", tip.binding.right.text.toString())
        tip.binding.right.performClick()
        assertTrue(activity.results().isEmpty())
        rewardAd(complete = true)
        waitUntil { activity.results() == listOf("夏日回声", "撒野少年") }
    }

    @Test
    fun rankingSortClickReloadsTheCurrentPageWithThatSort() {
        val activity = Robolectric.buildActivity(ComicRankingActivity::class.java).setup().get()
        // Finds the current page's fragment by the pager's tag, "f" plus the position. The safe
        // casts make it return null while that page is not created yet, which the wait tolerates.
        fun names() = ((activity.supportFragmentManager.findFragmentByTag("f${activity.binding.viewPager.currentItem}")
            as? ComicRankingFragment)
            ?.binding?.recyclerView?.adapter as? SearchAdapter)?.list?.map { it.name }
        waitUntil { names()?.isNotEmpty() == true }
        assertEquals(listOf("星河彼岸", "夏日回声", "某某同学", "撒野少年", "长安雪", "江湖夜雨"), names())
        activity.binding.riBt.performClick()
        // Both sorts hold the same six comics, so the wait is on the first name changing.
        waitUntil { names()?.firstOrNull() == "夏日回声" }
        assertEquals(listOf("夏日回声", "撒野少年", "某某同学", "长安雪", "星河彼岸", "江湖夜雨"), names())
        // The selected sort button turns white and zongBt turns grey.
        assertEquals(activity.getColor(R.color.white), activity.binding.riBt.currentTextColor)
        assertEquals(activity.getColor(R.color.grey), activity.binding.zongBt.currentTextColor)
    }
}
