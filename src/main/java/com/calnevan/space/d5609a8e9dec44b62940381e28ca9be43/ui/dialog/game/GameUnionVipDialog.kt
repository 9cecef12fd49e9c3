/*
 * Shows a membership guide dialog with a background image and, right after every show, a native
 * feed ad in binding.nativeAdView when an AdsViewModel was passed in. initData sizes the window to
 * full width and wrap-content height, and initClick sends the button, the background and the close
 * icon to onClick. Tapping the button or the background dismisses the dialog and then runs the
 * listener from setOnEnterVipListener, while the close icon only dismisses. The ad needs an
 * Activity, taken from ownerActivity or found by unwrapping the Context, and is skipped silently
 * when neither gives one.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.game

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityGameUnionVipBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 会员引导弹窗
 *
 * 宽度 = MATCH_PARENT
 * 高度 = WRAP_CONTENT（由控件包裹内容撑出）
 */
class GameUnionVipDialog(
    context: Context,
    private val bgRes: Int = R.drawable.bg_game_union_vip,
    private val adsViewModel: AdsViewModel? = null
) : BaseDialog<ActivityGameUnionVipBinding>(context, R.style.CenterDialog),
    View.OnClickListener {

    private var onEnterVipListener: (() -> Unit)? = null
    private val TAG = "GameUnionVipDialog"

    /**
     * Returns the dialog itself through apply so the call can be chained before show(). A later
     * call replaces the earlier listener, and with no listener an entry tap only dismisses.
     */
    fun setOnEnterVipListener(listener: () -> Unit) = apply {
        onEnterVipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) =
        ActivityGameUnionVipBinding.inflate(inflater)

    override fun initData() {
        setupCenterWindow()
        binding.ivBg.setImageResource(bgRes)
        // Set after setupCenterWindow, so these are the last width and height this method applies
        // to the window.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LogUtil.d(TAG, "initData -> context=$context, bgRes=$bgRes")
    }

    override fun initClick() {
        binding.button.setOnClickListener(this)
        binding.ivBg.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
    }

    override fun show() {
        // The ad request follows super.show(), so it is made again each time the same instance is
        // shown.
        super.show()
        showFeedAd()
    }

    /** 弹窗 show 后立即展示信息流广告 */
    private fun showFeedAd() {
        // Without a view model the dialog still shows, just with no feed ad.
        val vm = adsViewModel ?: return
        val activity = ownerActivity ?: findActivity(context) ?: return
        AdShowManager.showGlobalNativeAd(
            activity          = activity,
            adContainer       = binding.nativeAdView,
            adStateDelegate   = object : NativeAdStateDelegate(
                adsViewModel = vm,
                uniqueKey    = AdTrigger.DIALOG_GAME_UNION_VIP_NATIVE.value
            ) {},
            isVip             = App.isVip(),
        )
    }

    /** 从 Context 链向上找到 Activity */
    private fun findActivity(ctx: Context?): Activity? {
        // Example: a ContextWrapper whose baseContext is an Activity is not an Activity itself, so
        // one step down returns that Activity. A context that is neither an Activity nor a
        // ContextWrapper makes the safe cast give null, which ends the loop with null.
        var c: Context? = ctx
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing.
        when (v?.id) {
            R.id.button, R.id.ivBg -> {
                LogUtil.d(TAG, "onClick -> 引导入口")
                // Dismissal comes before the listener, so the listener runs with the dialog
                // already closing and can open another screen.
                dismiss()
                onEnterVipListener?.invoke()
            }
            R.id.ivClose -> {
                LogUtil.d(TAG, "onClick -> 关闭弹窗")
                dismiss()
            }
        }
    }
}
