/*
 * Shows a timed offer that counts down remainTime milliseconds in hour, minute and second fields
 * and closes itself when time runs out. Tapping the animated button sets MainActivity.goVip,
 * starts MainActivity, notifies the listener and closes. The close button only notifies the
 * listener and closes. When the dialog is shown, the listener gets nativeAdView to fill, and every
 * dismiss path stops the timer.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.TimeUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogCouponAfterIntersBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity

class AfterIntersVipDialog(context: Context, val remainTime:Long) : BaseDialog<DialogCouponAfterIntersBinding>(context, R.style.UpdataDialog){

    private var listener: IClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponAfterIntersBinding {
        return DialogCouponAfterIntersBinding.inflate(inflater)
    }

    fun setListener(listener: IClickListener){
        this.listener = listener
    }

    override fun initClick() {
        super.initClick()

        binding.btnAnimation.setOnClickListener {
            MainActivity.goVip = true
            context.startActivity(Intent(context, MainActivity::class.java))
            if(listener!=null){
                listener?.onClick()
            }
            dismiss()
        }

        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }

        // Starts the button animation only when its drawable is an AnimationDrawable; any other
        // drawable makes the as? cast yield null, so nothing runs.
        val ani = binding.btnAnimation.drawable as? AnimationDrawable
        ani?.start()

    }

    override fun initData() {
        super.initData()

        startTimer()
    }

    private fun startTimer(){
        // Ticks once per second. Each tick splits the TimeUtil.checkTime result on colons and
        // writes its first three parts as hour, minute and second.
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
        // The listener receives the ad container only after super.show has displayed the dialog.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        // This cancel covers the close button, the main button and onFinish alike. Nulling the
        // field drops the finished timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    interface IClickListener{
        fun onClick()
        fun onShow(feedContainer: ViewGroup?)
        fun onClose()
    }
}
