/*
 * Shows a full-screen ad-unlock prompt. Its Yes and No buttons and its native ad slot are handed
 * to an IClickListener supplied by the caller. The caller also drives the text: applyDouble
 * switches the dialog into the double-reward look, and then updateProgress or updateDoubleProgress
 * rewrite the description as ads are watched.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.NoAdDialogBinding

class NoAdUnlockDialog(context: Context, private val listener: IClickListener? = null) :
    BaseDialog<NoAdDialogBinding>(context, R.style.FullScreenDialog) {
    override fun getViewBinding(inflater: LayoutInflater): NoAdDialogBinding {
        return NoAdDialogBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        // These handlers do not dismiss the dialog, so closing it is left to the listener. With a
        // null listener, taps do nothing and the dialog stays open.
        binding.btnYes.setOnClickListener {
            listener?.onYes()
        }
        binding.btnNo.setOnClickListener {
            listener?.onNo()
        }
    }

    interface IClickListener {
        fun onShow(feedContainer: ViewGroup)
        fun onYes()
        fun onNo()
    }

    /**
     * 切换为"观看双倍会员"模式
     * @param total 总需要观看次数
     * @param extraMinutes 奖励的额外分钟数
     */
    fun applyDouble(total: Int, extraMinutes: Int) {
        binding.imgBg.setImageResource(R.drawable.bg_dialog_free_vip_double)
        // The counter always starts at 0 here. For total 3 and extraMinutes 30, the text reads 0/3
        // and 30 minutes until updateDoubleProgress is called.
        binding.desc.text = "再看 0/$total 个广告\n可继续增加${extraMinutes} 分钟免广时长\n是否继续观看？"
        // 按钮文案改为"放弃福利"
        binding.btnNo.text = "放弃福利"
    }

    /**
     * 更新当前解锁进度
     */
    fun updateProgress(current: Int, total: Int) {
        // Only the description changes. The background and No-button text set by applyDouble stay
        // as they were.
        binding.desc.text = "您正在解锁免广特权\n当前解锁进度 $current/$total 个广告\n是否继续观看？"
    }

    /**
     * 更新双倍会员观看进度
     */
    fun updateDoubleProgress(current: Int, total: Int, extraMinutes: Int) {
        binding.desc.text = "再看 $current/$total 个广告\n可继续增加${extraMinutes} 分钟免广时长\n是否继续观看？"
    }

    override fun show() {
        super.show()
        LogUtil.d("NoAdUnlockDialog show")
        // Runs after super.show() so the ad container is already displayed.
        listener?.onShow(binding.nativeAdView)
    }
}
