/*
 * Checks VipFragment's package list and how the user picks a payment. It covers the order of
 * packages, the pay-way controls under onlyAliPay, the extras sent to VIPPayActivity, and what
 * follows an unpaid result. holderAt forces a layout at a fixed size so that view holders exist
 * without a real screen. Results meant for MainActivity are passed to it by hand with
 * receiveResult.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.BottomVipAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ChangeTabVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.CouponDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip.VipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A row of a laid-out list. */
fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
    // An exact 2000 by 2000 px measure and layout give room for the rows tested here. Without a
    // layout pass, findViewHolderForAdapterPosition returns null.
    measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 2000, 2000)
    return findViewHolderForAdapterPosition(position)!!
}

class VipTabTest : AppTest() {
    @Test
    fun vipTabListsPackagesInSortOrderAndAPurchaseStaysUnpaid() {
        // As a search page does it: open the VIP tab with Alipay only
        MainActivity.goVip = true
        // Both flags are set before startMain, so the fragment reads them when it is created.
        MainActivity.onlyAliPay = true
        val activity = startMain()
        val fragment = activity.getCurrentFragment() as VipFragment
        val list = fragment.binding.recyclerView
        waitUntil { list.adapter!!.itemCount == 4 }
        val titles = (0 until 4).map { (list.holderAt(it) as BottomVipAdapter.MyHolder).binding.title.text.toString() }
        // The packages should appear in sort order, which puts the trial package last.
        assertEquals(listOf("月卡会员", "季卡会员", "年卡会员", "体验会员"), titles)
        // onlyAliPay leaves only Alipay to choose
        assertEquals(View.GONE, fragment.binding.payWx.visibility)
        assertTrue(fragment.binding.payAli.isSelected)

        // Row 1 is the season package, and its priceId, price and title must come through as
        // extras.
        list.holderAt(1).itemView.performClick()
        fragment.binding.btnPay.performClick()
        // This is only the launch request produced by btnPay. VIPPayActivity itself is not built
        // in this test.
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VIPPayActivity::class.java.name, pay.intent.component!!.className)
        assertEquals("p_season", pay.intent.getStringExtra("priceId"))
        assertEquals("68", pay.intent.getStringExtra("price"))
        assertEquals("季卡会员", pay.intent.getStringExtra("title"))

        // The billing stand-in answers unpaid: no VIP, a coupon is offered instead
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null)
        assertFalse(App.isVip())
        assertTrue(ShadowDialog.getLatestDialog() is CouponDialog)

        // While the coupon runs, leaving the tab offers it once more
        activity.goNativeTab("profile")
        // Leaving the tab is expected to clear onlyAliPay and show ChangeTabVipDialog.
        assertFalse(MainActivity.onlyAliPay)
        assertTrue(ShadowDialog.getShownDialogs().any { it is ChangeTabVipDialog && it.isShowing })
    }

    @Test
    fun payWayChosenOnTheTabIsCheckedOnThePayScreen() {
        MainActivity.goVip = true
        val activity = startMain()
        val fragment = activity.getCurrentFragment() as VipFragment
        waitUntil { fragment.binding.recyclerView.adapter!!.itemCount == 4 }
        fragment.binding.payWx.performClick()
        fragment.binding.btnPay.performClick()
        // The recorded pay intent is used to build VIPPayActivity, whose radio buttons must
        // reflect the payWx choice.
        val pay = Robolectric.buildActivity(VIPPayActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        assertTrue(pay.binding.wxPay.isChecked)
        assertFalse(pay.binding.aliPay.isChecked)
    }
}
