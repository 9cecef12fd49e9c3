/*
 * Robolectric tests of the comic home tab inside MainActivity: the label lists, where each banner
 * leads, the chart tab, and the night-promotion dialogs whose steps are driven by reward ads.
 * rewardAd is internal so that ComicSearchTest in the same package can reuse it. It either runs
 * the main looper past the ad's play time or taps the latest dialog's close button, then idles the
 * looper. Each test calls openHome first because it sets the activity field that the intent checks
 * read.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.comic

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendStub
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.ComicLabelAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.*
import com.cssky.adadapter.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Plays the reward ad on screen to its end, or closes it early. */
internal fun rewardAd(complete: Boolean) {
    // Advancing the paused main looper by REWARD_PLAY_MS lets the ad's timer reach its end.
    if (complete) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
    else ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton).performClick()
    // Runs what the finish or the close posted, so the caller can assert right after.
    shadowOf(Looper.getMainLooper()).idle()
}

class ComicHomeTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun openHome(): ComicLabelFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.getCurrentFragment() as ComicLabelFragment
        // Both the five banner pages and a non-empty label list must be loaded, and every test
        // relies on both.
        waitUntil { home.binding.bannerPager.adapter?.itemCount == 5 && home.binding.recyclerView.adapter!!.itemCount > 0 }
        return home
    }

    private fun names(home: ComicLabelFragment) = (home.binding.recyclerView.adapter as ComicLabelAdapter).list.map { it.name }

    @Test
    fun homeShowsBannersAndLabelComicsFromTheBackend() {
        val home = openHome()
        // 推荐 holds 8 comics; the seventh row is a native ad row spanning the grid
        assertEquals(listOf("星河彼岸", "夏日回声", "撒野少年", "某某同学", "长安雪", "首尔之夜", null, "星光练习生", "海边的信"), names(home))
        home.binding.labelTab.getTabAt(1)!!.select()
        // The old rows stay until the reload, so the wait is on the first name changing.
        waitUntil { names(home).first() == "江湖夜雨" }
        assertEquals(listOf("江湖夜雨", "星河旧梦"), names(home))
    }

    @Test
    fun bannerTapsOpenTheirTargetsInWeightOrder() {
        val home = openHome()
        // For each banner: jump to its page without animation, idle so the pager creates the page
        // fragment (tagged "f" plus its position), tap its image and keep the intent it started.
        val targets = (0 until 5).map { i ->
            home.binding.bannerPager.setCurrentItem(i, false)
            shadowOf(Looper.getMainLooper()).idle()
            (home.childFragmentManager.findFragmentByTag("f$i") as BannerFragment).binding.img.performClick()
            shadowOf(activity).nextStartedActivity
        }
        // The fifth intent has no component because it is an implicit ACTION_VIEW, which is
        // checked below.
        assertEquals(listOf(ComicDetailsActivity::class.java.name, ComicClassActivity::class.java.name,
            ComicSearchActivity::class.java.name, PrivateZoneActivity::class.java.name, null), targets.map { it.component?.className })
        assertEquals("3", targets[0].getStringExtra("id"))
        assertEquals(Intent.ACTION_VIEW to "https://example.com/event", targets[4].action to targets[4].dataString)
        // Each banner tap reports one behavior to the backend, so five taps give five.
        waitUntil { BackendStub.behaviors.size == 5 }
    }

    @Test
    fun chartTabShowsItsListAndOpensTheComic() {
        val home = openHome()
        home.binding.yueBt.performClick()
        // The ComicChartFragment that yueBt shows is the second one in the child fragment manager.
        val yue = home.childFragmentManager.fragments.filterIsInstance<ComicChartFragment>()[1]
        assertTrue(!yue.isHidden)
        shadowOf(Looper.getMainLooper()).idle()
        yue.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("3", "月榜", "排行榜"), listOf("id", "clickSource", "source").map { intent.getStringExtra(it) })
        val details = Robolectric.buildActivity(ComicDetailsActivity::class.java, intent).setup().get()
        waitUntil { details.binding.title.text.toString() == "撒野少年" }
    }

    @Test
    fun nightReservationLeadsThroughTheClaimAdToTheVipOffer() {
        openHome()
        val reserve = ShadowDialog.getLatestDialog() as NightComicNewDialog
        assertEquals("(0/2)", reserve.binding.progressTv.text.toString())
        // Only completed ads advance the count. Two are needed, and the second one dismisses the
        // dialog and brings up the claim dialog.
        reserve.binding.bgImg.performClick()
        rewardAd(complete = false)
        assertEquals("(0/2)", reserve.binding.progressTv.text.toString())
        reserve.binding.bgImg.performClick()
        rewardAd(complete = true)
        assertEquals("(1/2)", reserve.binding.progressTv.text.toString())
        reserve.binding.bgImg.performClick()
        rewardAd(complete = true)
        assertTrue(!reserve.isShowing)

        val claim = ShadowDialog.getLatestDialog() as NightComic1Dialog
        claim.binding.body.performClick()
        rewardAd(complete = false)
        assertEquals("观看完广告，即可免费申领全套资源哦~", ShadowToast.getTextOfLatestToast())
        // The claim dialog is shown again so its body can be tapped for the retry.
        claim.show()
        claim.binding.body.performClick()
        rewardAd(complete = true)
        val offer = ShadowDialog.getLatestDialog() as NightComic2Dialog
        offer.binding.body.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(MainActivity.goVip)
        // goVip is static, and clearing it keeps it from leaking into later tests.
        MainActivity.goVip = false
    }

    @Test
    fun vipSeesNoNightPromotion() {
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        App.instance.userInfo = App.instance.userInfo.copy(vip = true)
        openHome()
        // Waiting for nightResult means the promotion decision has been made, so the assertion
        // below cannot pass merely because it ran too early.
        waitUntil { (activity.getCurrentFragment() as ComicLabelFragment).viewModel.nightResult.value != null }
        assertTrue(ShadowDialog.getLatestDialog() !is NightComicNewDialog)
    }
}
