/*
 * Hosts the bottom tab bar and swaps one fragment per tab inside a single container. initData
 * builds a button for each entry in tabs and opens the first. goNativeTab hides the current
 * fragment and adds or shows the target one, found by its fragment tag, which equals the tab name.
 * After each switch it runs IntersTimer.showAd and may offer a one-time VIP coupon dialog. Static
 * flags in the companion let other screens request a switch, which onResume carries out.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.IntersTimer
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityMainBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai.PartnerPageFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ChangeTabVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.game.GameFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.mine.MineFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip.VipFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicLabelFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video.VideoFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf.BookFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.novel.NovelFragment

/**
 * 首页：底部标签切换各页面，页面名与 BannerFragment 的跳转名一致
 */
class MainActivity : BaseActivity<ActivityMainBinding, BaseViewModel>() {
    /**
     * These flags are static, so any screen can set them before returning here; onResume clears
     * each flag it acts on.
     */
    companion object {
        /** 打开后切到有料页（会员） */
        var goVip = false
        /** 有料页只提供支付宝支付 */
        var onlyAliPay = false
        /** 打开后切到 SDK 活动页 */
        var goToSDK = false
    }

    /** 页面名 → 标题与创建页面 */
    private val tabs = linkedMapOf<String, Pair<String, () -> Fragment>>(
        "home" to ("首页" to { ComicLabelFragment() }),
        "video" to ("短剧" to { VideoFragment() }),
        "novel" to ("小说" to { NovelFragment() }),
        "book" to ("书架" to { BookFragment() }),
        "role_companion" to ("角色伴侣" to { PartnerPageFragment() }),
        "youliao" to ("有料" to { VipFragment() }),
        "profile" to ("我的" to { MineFragment() }),
        "sdk" to ("活动" to { GameFragment() }),
    )

    /**
     * Name of the visible tab and the tag of its fragment. It is null until the first switch.
     */
    private var currentTab: String? = null
    /**
     * Kept per activity instance, so the coupon dialog appears at most once until the activity is
     * recreated.
     */
    private var changeTabVipShown = false

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        // Iterates in the linked map's insertion order, so the bar matches tabs and home comes
        // first. Width 0 with weight 1 gives every tab an equal share.
        tabs.forEach { (name, tab) ->
            binding.tabBar.addView(TextView(this).apply {
                text = tab.first
                // goNativeTab compares this tag with the tab name to mark the selected view.
                tag = name
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(R.color.tab_text))
                setOnClickListener { goNativeTab(name) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // Opens the first tab. An empty map would leave nothing shown.
        tabs.keys.firstOrNull()?.let { goNativeTab(it) }
    }

    override fun onResume() {
        super.onResume()
        // Each flag is cleared before its switch so a later resume does not repeat it. If both
        // flags are set, the sdk tab ends up visible.
        if (goVip) {
            goVip = false
            goNativeTab("youliao")
        }
        if (goToSDK) {
            goToSDK = false
            goNativeTab("sdk")
        }
    }

    /**
     * Looks the fragment up by the current tag, so it returns null before any switch.
     */
    fun getCurrentFragment(): Fragment? = currentTab?.let { supportFragmentManager.findFragmentByTag(it) }

    /**
     * 切换到指定页面；没有该页面时不变
     */
    fun goNativeTab(nativePage: String) {
        val tab = tabs[nativePage] ?: return
        // Re-selecting the visible tab returns here, before the timer and coupon check can run
        // again.
        if (nativePage == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        // This must run before currentTab changes, because getCurrentFragment reads it to find the
        // outgoing page.
        getCurrentFragment()?.let { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(nativePage)
        // The factory lambda runs only on a tab's first visit. Later visits reuse the fragment
        // found by tag and keep its state.
        if (fragment == null) transaction.add(R.id.container, tab.second(), nativePage) else transaction.show(fragment)
        // commitNow applies the change at once, so a following findFragmentByTag or
        // getCurrentFragment already sees the new page.
        transaction.commitNow()
        currentTab = nativePage
        IntersTimer.showAd()
        // Exactly the view whose tag equals the new tab name is marked selected; all others are
        // cleared.
        for (i in 0 until binding.tabBar.childCount) {
            binding.tabBar.getChildAt(i).let { it.isSelected = it.tag == nativePage }
        }
        // Runs after the switch is committed, so tapping the offer calls goNativeTab("youliao")
        // from a settled state.
        showChangeTabVipDialog(nativePage)
    }

    /**
     * 优惠券未过期时，非会员切到其他页面弹一次会员优惠
     */
    private fun showChangeTabVipDialog(nativePage: String) {
        // Stored value minus now. If the stored value is 1,000 ms ahead of now, remainTime is
        // 1,000 and the dialog may show. A missing key reads 0, which gives a negative value.
        val remainTime = SpUtil.getLong(this, VipFragment.KEY_COUPON_TIME, 0L) - System.currentTimeMillis()
        if (App.isVip() || nativePage == "youliao" || remainTime <= 0 || changeTabVipShown) return
        // Set before showing, so no later switch in this activity opens the dialog again.
        changeTabVipShown = true
        val dialog = ChangeTabVipDialog(this, remainTime)
        dialog.setListener(object : ChangeTabVipDialog.IClickListener {
            override fun onClick() = goNativeTab("youliao")
            // Fills the dialog's feed container with a native ad and passes the VIP state as the
            // last argument.
            override fun onShow(feedContainer: ViewGroup) {
                AdShowManager.showNativeAd(this@MainActivity, feedContainer,
                    object : NativeAdStateDelegate(App.adsViewModel, AdTrigger.DIALOG_VIP_NATIVE.value) {}, App.isVip())
            }
            override fun onClose() {}
        })
        dialog.show()
    }
}
