/*
 * Robolectric tests that start the comic category screen and the private-zone screens as real
 * activities, then check what their SearchAdapter lists and dialogs show, with data from
 * BackendStub. Lists fill asynchronously, so each check waits on the adapter before it asserts.
 * Entry to the private comics turns on the user's privateZoneVip flag, which one test sets both in
 * BackendStub.user and in App.instance.userInfo. MainActivity.goVip is a static flag, so the test
 * that sets it clears it again before going on.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.comic

import backend.BackendStub
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.UnlockSimiDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ComicClassAndPrivateZoneTest : AppTest() {
    /**
     * Maps the adapter's rows to their names so a whole ordered list can be compared in one
     * assertion.
     */
    private fun SearchAdapter.names() = list.map { it.name }

    @Test
    fun categoryTabsListTheirComics() {
        val activity = Robolectric.buildActivity(ComicClassActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as SearchAdapter
        waitUntil { adapter.itemCount > 0 }
        assertEquals(3, activity.binding.classTab.tabCount)
        assertEquals(listOf("星河彼岸", "首尔之夜", "星光练习生", "海边的信", "星河旧梦"), adapter.names())
        // Selecting the third tab (index 2) reloads the list. The wait compares the full list
        // because the old rows stay until the new ones arrive.
        activity.binding.classTab.getTabAt(2)!!.select()
        waitUntil { adapter.names() == listOf("长安雪", "江湖夜雨") }
    }

    @Test
    fun nonVipIsOfferedTheUnlockAndRefusedTheList() {
        val activity = Robolectric.buildActivity(PrivateZoneActivity::class.java).setup().get()
        activity.binding.unlock.performClick()
        (shown<UnlockSimiDialog>()).binding.btnYes.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(MainActivity.goVip && activity.isFinishing)
        // goVip is static and outlives the test, so it is cleared here.
        MainActivity.goVip = false

        Robolectric.buildActivity(PrivateZoneComicActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "开通会员后可进入私密专区" }
    }

    @Test
    fun privateZoneVipSeesThePrivateComics() {
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        // Set in both places, so neither the backend's user nor the in-app copy still reads as
        // lacking the privilege.
        BackendStub.user.addProperty("privateZoneVip", true)
        App.instance.userInfo = App.instance.userInfo.copy(privateZoneVip = true)
        val activity = Robolectric.buildActivity(PrivateZoneComicActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as SearchAdapter
        waitUntil { adapter.itemCount > 0 }
        assertEquals(listOf("午夜来信", "深夜书房"), adapter.names())
        // the private-zone reader: the comic's own details, with no banner
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = Robolectric.buildActivity(ComicDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil { details.binding.chapterList.childCount == 3 }
        assertEquals("午夜来信", details.binding.title.text.toString())
        assertEquals(0, details.binding.bannerAdView.childCount)
    }
}
