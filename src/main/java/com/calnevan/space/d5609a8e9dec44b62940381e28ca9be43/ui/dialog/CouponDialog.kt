/*
 * Shows a coupon offer with a one-hour countdown. It gives the listener an ad container once
 * shown, and opens MainActivity with the VIP flag set when the price is tapped. Every listener
 * callback is skipped while no listener is set. initData starts the countdown and keeps it in
 * countDownTimer, so dismiss can cancel it on every close path.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.TimeUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogCouponNewBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity

class CouponDialog(context: Context) : BaseDialog<DialogCouponNewBinding>(context, R.style.UpdataDialog) {
    private var listener: IClickListener? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponNewBinding {
        return DialogCouponNewBinding.inflate(inflater)
    }

    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    override fun initClick() {
        super.initClick()
        binding.couponPrice.setOnClickListener {
            // Set before startActivity, so the flag is already true when MainActivity is launched.
            MainActivity.goVip = true
            context.startActivity(Intent(context, MainActivity::class.java))
            listener?.onClick()
            dismiss()
        }

        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        startTimer()
    }
    private var countDownTimer: CountDownTimer? = null


    // One-hour countdown shown as "HH:mm:ss"; the dialog closes when it runs out
    private fun startTimer() {
        // 60 * 60 * 1000 = 3,600,000 ms with a 1000 ms interval gives about 3600 ticks before
        // onFinish.
        countDownTimer = object : CountDownTimer(60 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Expects checkTime to return at least three colon-separated fields, and only the
                // first three are shown.
                val splitString = TimeUtil.checkTime(millisUntilFinished)
                val split = splitString.split(":")
                binding.timeHour.text = "限时倒计时：${split[0]}:${split[1]}:${split[2]}"
            }

            override fun onFinish() {
                dismiss()
            }
        }.start()
    }

    interface IClickListener{
        fun onClick()
        fun onClose()
        fun onShow(feedContainer: ViewGroup)
    }

    override fun show() {
        super.show()
        // Called after super.show(), so the listener receives the binding's ad container while the
        // dialog is showing.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling here covers a tap, the close button and onFinish, which itself calls dismiss.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
