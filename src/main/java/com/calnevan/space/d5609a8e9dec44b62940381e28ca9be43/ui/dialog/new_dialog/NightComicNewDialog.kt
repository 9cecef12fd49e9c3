/*
 * Shows a full-screen dialog whose reserve button area pulses while it is visible, and forwards
 * taps and show events to an optional IClickListener. show() starts the pulse and then passes
 * nativeAdView to onShow. dismiss() stops the pulse before the base dismiss, and updateProgress
 * may rewrite the progress label at any time.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogComicNightNewBinding

/**
 * 夜间漫画弹窗，显示时预约按钮区域播放呼吸缩放动画。
 */
class NightComicNewDialog(
    context: Context,
    private val listener: IClickListener? = null

) : BaseDialog<DialogComicNightNewBinding>(context, R.style.FullScreenDialog) {

    private val TAG = "NightComicNewDialog"
    /**
     * Holds the running pulse. It is set to null whenever stopBreathAnimation runs.
     */
    private var breathAnimator: AnimatorSet? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogComicNightNewBinding {
        return DialogComicNightNewBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        // Tapping the background only notifies the listener and leaves the dialog showing; only
        // close dismisses it.
        binding.bgImg.setOnClickListener {
            listener?.onClick()
        }
        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    fun updateProgress(completedCount: Int, total: Int) {
        // The values are written as given: 3 and 5 give (3/5), and 0 and 0 give (0/0).
        binding.progressTv.text = "($completedCount/$total)"
    }

    override fun show() {
        super.show()
        LogUtil.d("$TAG show -> ")
        startBreathAnimation()
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        // Stopping the pulse first resets reserveBtnLayout to scale 1, so the next show() starts
        // from rest.
        stopBreathAnimation()
        super.dismiss()
    }

    private fun startBreathAnimation() {
        // Cancels any earlier pulse, so repeated show() calls never leave two animator sets
        // scaling the same view.
        stopBreathAnimation()
        // If the dialog is not showing after the base show(), the pulse is skipped.
        if (!this.isShowing) return
        val btn = binding.reserveBtnLayout
        // Each axis goes from 1 to 1.08 in 800 ms, then back in reverse, so one breath takes 1.6 s
        // and repeats until cancelled.
        val scaleXAnim = ObjectAnimator.ofFloat(btn, View.SCALE_X, 1f, BREATH_SCALE).apply {
            duration = BREATH_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val scaleYAnim = ObjectAnimator.ofFloat(btn, View.SCALE_Y, 1f, BREATH_SCALE).apply {
            duration = BREATH_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        breathAnimator = AnimatorSet().apply {
            // Scaling X and Y together keeps the pulse uniform.
            playTogether(scaleXAnim, scaleYAnim)
            start()
        }
    }

    private fun stopBreathAnimation() {
        breathAnimator?.cancel()
        breathAnimator = null
        binding.reserveBtnLayout.scaleX = 1f
        binding.reserveBtnLayout.scaleY = 1f
    }

    interface IClickListener {
        fun onClick()

        fun onClose()

        fun onShow(feedContainer: ViewGroup?)
    }

    private companion object {
        /** 呼吸动画时长与缩放比例。 */
        const val BREATH_DURATION = 800L
        /**
         * The peak scale, reached at the end of each 800 ms half-cycle.
         */
        const val BREATH_SCALE = 1.08f
    }
}
