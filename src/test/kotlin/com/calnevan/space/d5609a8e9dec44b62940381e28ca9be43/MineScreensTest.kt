/*
 * Covers three flows that start from profile screens. The first is cache clearing in
 * SettingActivity behind a TipDialog. The second is applying skins in ExclusiveWallActivity. The
 * third is the refund path from MineFragment through RefundRechargeActivity to RefundAdDialog.
 * Outcomes are checked in views and toasts as well as in BackendStub's user JSON, so each test can
 * tell whether a request reached the backend. openRefundAds passes RefundRechargeActivity's result
 * to MainActivity by hand with receiveResult, because Robolectric does not route results between
 * separately built activities.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.os.Looper
import android.view.View
import backend.BackendStub
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.TipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.RefundRechargeActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.SettingActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.vip.ExclusiveWallActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.ExclusiveWallAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.RefundAdDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.mine.MineFragment
import com.cssky.adadapter.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MineScreensTest : AppTest() {
    @Test
    fun clearingTheCacheAsksFirst() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.binding.cleanCache.performClick()
        // last() picks the newest TipDialog in case an earlier one is still in the shown list.
        val tip = ShadowDialog.getShownDialogs().filterIsInstance<TipDialog>().last()
        // The prompt is closed rather than confirmed. After idling, the latest toast must not be
        // the completion text.
        tip.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals("清理完成", ShadowToast.getTextOfLatestToast())

        activity.binding.cleanCache.performClick()
        // A second prompt is opened and, this time, confirmed with sure.
        ShadowDialog.getShownDialogs().filterIsInstance<TipDialog>().last().findViewById<View>(R.id.sure).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "清理完成" }
        // By the time the completion toast has appeared, loadingDialog must no longer be showing.
        assertFalse(activity.loadingDialog.isShowing)
    }

    @Test
    fun anUnlockedWallSkinCanBeAppliedALockedOneCannot() {
        // MainActivity is built only so that the user loads. The wait below holds until
        // userInfo.id is set, before the wall activity opens.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        val activity = Robolectric.buildActivity(ExclusiveWallActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        waitUntil { list.adapter!!.itemCount == 3 }
        val adapter = list.adapter as ExclusiveWallAdapter

        (list.holderAt(2) as ExclusiveWallAdapter.MyHolder).button.performClick()
        // Row 2 is expected to be a locked skin, so its button must do nothing but show this
        // toast.
        assertEquals("您还未拥有该装扮哦~", ShadowToast.getTextOfLatestToast())

        (list.holderAt(1) as ExclusiveWallAdapter.MyHolder).button.performClick()
        // Applying row 1 should move useDress from row 0 to row 1 in the adapter's data.
        waitUntil { adapter.dataBean!![1].useDress == 1 }
        assertEquals(0, adapter.dataBean!![0].useDress)
        assertEquals("使用中", (list.holderAt(1) as ExclusiveWallAdapter.MyHolder).button.text)
        // The same switch must also be stored: the first two assets in BackendStub should read 0
        // and 1.
        val stored = BackendStub.user.getAsJsonArray("assets").map { it.asJsonObject }
        assertEquals(listOf(0, 1), stored.take(2).map { it["useDress"].asInt })
    }

    /** Opens the refund from the profile tab and asks to go on with it on the recharge page. */
    private fun openRefundAds(): RefundAdDialog {
        val main = startMain()
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        main.goNativeTab("profile")
        (main.getCurrentFragment() as MineFragment).binding.refund.performClick()
        // The intent is captured inside the wait because nextStartedActivityForResult removes it
        // from the queue, so a second call would return nothing.
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil { shadowOf(main).nextStartedActivityForResult?.also { started = it } != null }
        val recharge = Robolectric.buildActivity(RefundRechargeActivity::class.java, started!!.intent).setup().get()
        recharge.binding.btnRefund.performClick()
        // btnRefund must finish the recharge page. Its result code and intent are then passed on
        // to main.
        assertTrue(recharge.isFinishing)
        shadowOf(main).receiveResult(started!!.intent, shadowOf(recharge).resultCode, shadowOf(recharge).resultIntent)
        // single() requires exactly one RefundAdDialog to have been shown after the result
        // arrives.
        return ShadowDialog.getShownDialogs().filterIsInstance<RefundAdDialog>().single()
    }

    @Test
    fun theRefundNeedsItsTwoCompletedAds() {
        val dialog = openRefundAds()
        dialog.binding.btnGo.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        // After the first completed ad, the counter shows the second of two, the dialog stays open
        // and no refund order exists yet.
        assertEquals("第2/2 个", dialog.binding.tvCount.text)
        assertTrue(dialog.isShowing)
        assertFalse(BackendStub.user.has("refundOrderId"))

        dialog.binding.btnGo.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        // The second completed ad closes the dialog and sends the refund. BackendStub then records
        // its order id.
        assertFalse(dialog.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == "退款申请已提交" }
        assertEquals("R20261201001", BackendStub.user["refundOrderId"].asString)
    }

    @Test
    fun cancellingTheAdsSendsNoRefund() {
        val dialog = openRefundAds()
        (dialog.binding.root.getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick()
        // The click above hits the first child of the root's first child, which is expected to
        // cancel: the dialog closes at once.
        assertFalse(dialog.isShowing)
        // 31 seconds of looper time let any delayed task run before the check that no refund order
        // was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertFalse(BackendStub.user.has("refundOrderId"))
    }
}
