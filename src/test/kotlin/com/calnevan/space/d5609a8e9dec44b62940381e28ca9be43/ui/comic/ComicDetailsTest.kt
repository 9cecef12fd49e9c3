/*
 * Robolectric tests of ComicDetailsActivity: chapter locks, the ways to unlock them (reward ads, a
 * VIP ad count, the pay flow, the chapter bonus), barrage settings, HD reading and the no-ad
 * privilege. open() starts the activity with id, clickSource and source extras and waits for the
 * chapter list. read() then opens an unlocked chapter in the reader. Ads are finished with playAd,
 * which moves the main looper past the play time, or cut off with closeAdEarly, which taps the
 * latest dialog's close button. Several tests check that an early close leaves progress unchanged.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.comic

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendStub
import androidx.appcompat.app.AlertDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.AppTest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.AfterIntersVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PayFailedDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NoAdUnlockDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.BulletDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.BulletColorFragment
import com.cssky.adadapter.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ComicDetailsTest : AppTest() {
    /**
     * The default id "1" is the comic whose six chapters the tests expect.
     */
    private fun open(id: String = "1"): ComicDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ComicDetailsActivity::class.java)
            .putExtra("id", id).putExtra("clickSource", "首页").putExtra("source", "推荐")
        val activity = Robolectric.buildActivity(ComicDetailsActivity::class.java, intent).setup().get()
        waitUntil { activity.binding.chapterList.childCount > 0 }
        return activity
    }

    /**
     * Chapters are counted from 1, so chapter(n) is child n - 1 of the list.
     */
    private fun ComicDetailsActivity.chapter(n: Int) = binding.chapterList.getChildAt(n - 1) as TextView

    /**
     * Use this only for a chapter that opens directly. A locked one shows the pay dialog, and the
     * reader would not appear.
     */
    private fun ComicDetailsActivity.read(n: Int) {
        chapter(n).performClick()
        waitUntil { binding.reader.visibility == View.VISIBLE }
    }

    /** The reward ad plays to its end (and what it posts afterwards runs). */
    private fun playAd() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS + 1000))

    private fun closeAdEarly() {
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.closeButton).performClick()
        // The one-second idle lets work posted after the close run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Looks a button up in the pay dialog. payDialog!! throws if no pay dialog has been made.
     */
    private fun ComicDetailsActivity.payButton(id: Int) = payDialog!!.findViewById<View>(id)

    @Test
    fun openingComicShowsNameChaptersAndComments() {
        val activity = open()
        assertEquals("星河彼岸", activity.binding.title.text.toString())
        assertTrue(activity.binding.intro.text.startsWith("北南"))
        assertEquals(6, activity.binding.chapterList.childCount)
        // The lock mark in a chapter's text shows its state: chapter 2 is free and chapter 3 is
        // locked.
        assertFalse(activity.chapter(2).text.contains("🔒"))
        assertTrue(activity.chapter(3).text.contains("🔒"))
        // The barrage comments load on their own, so they are awaited.
        waitUntil { activity.binding.barrageView.childCount == 4 }
    }

    @Test
    fun lockedChapterOpensAfterCompletedAdAndStaysLockedAfterEarlyClose() {
        val activity = open()
        activity.chapter(3).performClick()
        // Tapping a locked chapter shows the pay dialog instead of the reader.
        assertTrue(activity.payDialog!!.isShowing)
        activity.payButton(R.id.lookAds).performClick()
        closeAdEarly()
        assertEquals(View.GONE, activity.binding.reader.visibility)
        assertTrue(activity.chapter(3).text.contains("🔒"))

        // The pay dialog is still up after the failed try, so the same button is tapped again.
        activity.payButton(R.id.lookAds).performClick()
        playAd()
        waitUntil { activity.binding.reader.visibility == View.VISIBLE }
        assertFalse(activity.payDialog!!.isShowing)
        assertEquals(3, activity.binding.pages.childCount)
        waitUntil { !activity.chapter(3).text.contains("🔒") }
        assertTrue(activity.chapter(4).text.contains("🔒"))
    }

    @Test
    fun vipUnlockNeedsUnlockValueAds() {
        val activity = open()
        activity.chapter(4).performClick()
        activity.payButton(R.id.vipUnlock).performClick()
        val tip = ShadowDialog.getLatestDialog()
        // The tip counts down the ads left: 3 - 1 = 2 after the first, 1 after the second. The
        // dialog stays until the third.
        for (watched in 1..2) {
            tip.findViewById<View>(R.id.sure).performClick()
            playAd()
            assertEquals("观看${3 - watched}广告即可解锁章节", tip.findViewById<TextView>(R.id.content).text.toString())
            assertTrue(tip.isShowing)
        }
        assertEquals(View.GONE, activity.binding.reader.visibility)
        // The third completed ad closes the tip and opens chapter 4.
        tip.findViewById<View>(R.id.sure).performClick()
        playAd()
        assertFalse(tip.isShowing)
        waitUntil { activity.binding.reader.visibility == View.VISIBLE }
        assertTrue(activity.binding.title.text.contains("第4话"))
    }

    @Test
    fun payAttemptEndsInPayFailedDialogWhoseAdUnlocks() {
        val activity = open()
        activity.chapter(3).performClick()
        activity.payButton(R.id.pay).performClick()
        // The pay button starts VIPPayActivity for a result, carrying the chapter's priceId.
        val payIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("201", payIntent.intent.getStringExtra("priceId"))
        // The pay screen is built from that same intent, as the system would start it.
        val pay = Robolectric.buildActivity(VIPPayActivity::class.java, payIntent.intent).setup().get()
        pay.binding.pay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertTrue(pay.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)

        // Hands the cancelled result back to the details screen, which answers with
        // PayFailedDialog.
        shadowOf(activity).receiveResult(payIntent.intent, shadowOf(pay).resultCode, null)
        val failed = shown<PayFailedDialog>()
        // Its look button plays an ad whose completion unlocks the chapter and closes both
        // dialogs.
        failed.binding.look.performClick()
        playAd()
        assertFalse(failed.isShowing)
        assertFalse(activity.payDialog!!.isShowing)
        waitUntil { activity.binding.reader.visibility == View.VISIBLE }

        // onlyAliPay is static and is read while VIPPayActivity is created, so it is set just for
        // that build and cleared at once.
        MainActivity.onlyAliPay = true
        val aliOnly = Robolectric.buildActivity(VIPPayActivity::class.java, payIntent.intent).setup().get()
        MainActivity.onlyAliPay = false
        assertEquals(View.GONE, aliOnly.binding.wxPay.visibility)
    }

    @Test
    fun bulletDialogSettingsReachBarrage() {
        val activity = open()
        activity.read(1)
        activity.binding.bullet.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("bullet") as BulletDialog
        dialog.binding.alphaBar.progress = 50
        dialog.binding.sizeBar.progress = 10
        dialog.binding.lineBar.progress = 4
        dialog.binding.speedBar.progress = 0
        val barrage = activity.binding.barrageView
        assertEquals(0.5f, barrage.alpha)
        assertEquals(20, barrage.sizeSp)
        assertEquals(5, barrage.lines)
        assertEquals(1, barrage.speedLevel)
        val colors = dialog.childFragmentManager.fragments.filterIsInstance<BulletColorFragment>().single()
        colors.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, barrage.colorIndex)
    }

    @Test
    fun thirdCompletedHdAdUnlocksAndEarlyCloseDoesNotCount() {
        val activity = open()
        activity.read(1)
        // Starts the HD flow: tap gqjs, then the button in the dialog it opens.
        fun start() {
            activity.binding.gqjs.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn).performClick()
        }
        start()
        playAd()
        assertEquals("完成广告即可获取 1/3", ShadowToast.getTextOfLatestToast())
        // Closing the second ad early ends the flow with a failure toast.
        closeAdEarly()
        assertEquals("广告未看完，完整观看后解锁高清阅读。", ShadowToast.getTextOfLatestToast())

        // The count starts over: two completed ads give 2/3, not 3/3, and only a third gives the
        // success toast.
        start()
        playAd()
        playAd()
        assertEquals("完成广告即可获取 2/3", ShadowToast.getTextOfLatestToast())
        playAd()
        assertEquals("高清画质权限解锁成功！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chapterBonusIsClaimedOnceByItsTaskToken() {
        val activity = open()
        activity.read(2)
        assertEquals(View.VISIBLE, activity.binding.bonus.visibility)
        activity.binding.bonus.performClick()
        (shown<AlertDialog>()).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        playAd()
        waitUntil { ShadowToast.getTextOfLatestToast() == "章节福利领取成功，已解锁下一话" }
        assertEquals(View.GONE, activity.binding.bonus.visibility)
        // The bonus unlocks only the next chapter: 3 opens and 4 stays locked.
        waitUntil { !activity.chapter(3).text.contains("🔒") }
        assertTrue(activity.chapter(4).text.contains("🔒"))
    }

    @Test
    fun comicVipGetsHdAndChapterBonusWithoutAnAd() {
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        // comicVip is set both on the backend user and on the in-app copy.
        BackendStub.user.addProperty("comicVip", true)
        App.instance.userInfo = App.instance.userInfo.copy(comicVip = true)
        val activity = open()
        activity.read(2)
        activity.binding.gqjs.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn).performClick()
        // No playAd is needed here, because for comicVip the toast comes straight after the tap.
        assertEquals("高清画质权限解锁成功！", ShadowToast.getTextOfLatestToast())
        activity.binding.bonus.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "章节福利领取成功，已解锁下一话" }
        assertEquals(View.GONE, activity.binding.bonus.visibility)
        waitUntil { !activity.chapter(3).text.contains("🔒") }
        activity.read(1)
        // After HD is unlocked, chapter pages load with the q=hd suffix.
        waitUntil { activity.viewModel.chapterResult.value!!.pages[0].endsWith("q=hd") }
    }

    @Test
    fun firstReadOffersVipUnderCouponInterstitialOnce() {
        val activity = open()
        activity.read(1)
        // The first read shows the VIP offer together with an interstitial ad, and single()
        // requires exactly one offer.
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<AfterIntersVipDialog>().single()
        // The ad under the offer is closed early, and the offer stays.
        closeAdEarly()
        assertEquals("广告太多？开通会员或解锁免广特权即可免广告", ShadowToast.getTextOfLatestToast())
        assertTrue(offer.isShowing)
        offer.binding.close.performClick()
        // Closing the offer reports a behavior with that triggerPoint to the backend.
        waitUntil { BackendStub.behaviors.any { it["triggerPoint"].asString == "comic_first_read_vip_dialog_close" } }
        // Going back from the reader asks for confirmation, and confirming returns to the details
        // view.
        activity.onBackPressed()
        (shown<AlertDialog>()).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.details.visibility)
        activity.read(2)
        // Reading a second chapter adds no second offer, so the offer is shown once.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<AfterIntersVipDialog>().size)
    }

    @Test
    fun noAdPrivilegeNeedsThreeCompletedAds() {
        val activity = open()
        activity.read(1)
        // While reading, the banner ad view holds one ad.
        assertEquals(1, activity.binding.bannerAdView.childCount)
        activity.binding.noAd.performClick()
        val dialog = shown<NoAdUnlockDialog>()
        assertTrue(dialog.binding.desc.text.contains("0/3"))
        dialog.binding.btnYes.performClick()
        // The early close does not count, so after two completed ads the dialog reads 2/3.
        closeAdEarly()
        repeat(2) { dialog.binding.btnYes.performClick(); playAd() }
        assertTrue(dialog.binding.desc.text.contains("2/3"))
        dialog.binding.btnYes.performClick()
        playAd()
        // The third completed ad grants the privilege: the dialog closes and the banner ad is
        // removed.
        assertFalse(dialog.isShowing)
        assertEquals("免广特权解锁成功", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.binding.bannerAdView.childCount)
    }
}
