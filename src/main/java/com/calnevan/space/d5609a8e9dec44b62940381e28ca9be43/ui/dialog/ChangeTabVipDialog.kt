/*
 * Shows a timed offer whose countdown of remainTime milliseconds fills hour, minute and second
 * fields and closes the dialog when it reaches zero. Both buttons only notify the IClickListener
 * before closing, so the host decides what the main button does. When the dialog is shown, the
 * listener receives nativeAdView to fill. dismiss also cancels and clears the timer, so no tick
 * reaches the views after any close path.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.TimeUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogCouponChangeTabBinding

class ChangeTabVipDialog(context: Context, val remainTime: Long) : BaseDialog<DialogCouponChangeTabBinding>(context, R.style.UpdataDialog){

    private var listener: IClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponChangeTabBinding {
        return DialogCouponChangeTabBinding.inflate(inflater)
    }

    fun setListener(listener: IClickListener){
        this.listener = listener
    }

    override fun initClick() {
        super.initClick()

        binding.btnAnimation.setOnClickListener {
            listener?.onClick()
            dismiss()
        }

        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }

        val ani = binding.btnAnimation.drawable as? AnimationDrawable
        // Runs the button animation only when the drawable is an AnimationDrawable; otherwise as?
        // gives null and nothing starts.
        ani?.start()

    }

    override fun initData() {
        super.initData()

        startTimer()
    }

    private fun startTimer(){
        // Interval of 1000 ms. The checkTime result is split on colons, so a result such as
        // 01:05:09 fills the three fields with 01, 05 and 09.
        countDownTimer = object : CountDownTimer(remainTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = TimeUtil.checkTime(millisUntilFinished)
                val timeList = time.split(":")
                binding.timeHour.text = timeList[0]
                binding.timeMinute.text = timeList[1]
                binding.timeSecond.text = timeList[2]
            }

            override fun onFinish() {
                dismiss()
            }
        }.start()
    }

    override fun show() {
        super.show()
        LogUtil.d("vipDialog show -> ")
        // The ad container is handed over only once the dialog is on screen.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    interface IClickListener{
        fun onClick()
        fun onShow(feedContainer: ViewGroup)
        fun onClose()
    }
}
