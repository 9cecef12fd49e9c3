/*
 * Shows a non-cancelable prompt that asks the user to watch ads and labels its two buttons from
 * the remote ad settings. It counts views across launches in SharedPreferences under "LOOK_ADS".
 * initData restores the count and closes the dialog at once if the count is already past the
 * limit. The host calls addNum after each watched ad, which saves the new count and may end the
 * dialog. Button taps go only to the TipListener, and setButtonText redraws the labels after every
 * count change.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AdButtonBean
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AdData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogTip2Binding

class AdsMainDialog constructor(
    context: Context,
    private val showVipEnter: Boolean = true
) : BaseDialog<DialogTip2Binding>(context, R.style.UpdataDialog) {

    private var tipListener: TipListener? = null
    /**
     * Holds the number of ads seen plus one: the stored default is 1, so the label shows
     * hasLookedNum-1 as the number watched.
     */
    private var hasLookedNum: Int = 1
    /**
     * Limit taken from numberOfAds; it falls back to 3 when that setting or the ad data is
     * missing.
     */
    private var totalNum :Int=3
    private var adData :AdData?= AppDataManager.getAdData()

    override fun getViewBinding(inflater: LayoutInflater): DialogTip2Binding {
        return DialogTip2Binding.inflate(inflater)
    }


    override fun initData() {
        super.initData()
        setCancelable(false)
        hasLookedNum = SpUtil.getInt(context, "LOOK_ADS", 1)
        binding.content.text= adData?.titleOfAds?:""
        totalNum=adData?.numberOfAds?:3
        // With the default limit of 3, a stored count of 4 (three ads seen) closes the dialog
        // before it is used.
        if(hasLookedNum>totalNum){
            dismiss()
        }
        setButtonText()
    }
    override fun initClick() {
        super.initClick()
        binding.sure.setOnClickListener {
            if (tipListener != null) {
                tipListener?.sure()
            }
        }
        binding.vip.setOnClickListener {
            if (tipListener != null) {
                tipListener?.vip()
            }
        }
    }

    fun addNum() {
        hasLookedNum++
        SpUtil.putInt(context, "LOOK_ADS", hasLookedNum)
        // Ending the dialog needs a registered listener. For example, with limit 3, a count going
        // from 3 to 4 dismisses the dialog and calls close.
        if (tipListener != null && hasLookedNum > totalNum) {
            this.dismiss()
            tipListener?.close()
        }
        setButtonText()
    }

    private fun setButtonText(){
        adData?.let { adData ->
            val buttonBeanList = adData.buttonSettings?: mutableListOf()

            // An empty or missing buttonSettings list uses the fixed watch-ad label below and
            // leaves the vip button as it is.
            if (buttonBeanList.isNotEmpty()) {

                var btns: AdButtonBean

                // Entry 0 holds the labels when the vip entrance is hidden and entry 1 when it is
                // shown. With fewer than two entries, the shown case changes no text.
                if (!showVipEnter) {
                    btns = buttonBeanList[0]
                    if(hasLookedNum<=1){
                        binding.sure.text =  btns.button1Text.toString()
                    }else{
                        // Example: hasLookedNum 3 and numberOfAds 3 give button1Text followed by
                        // （2/3）.
                        binding.sure.text =  btns.button1Text + "（"+(hasLookedNum-1)+"/"+adData.numberOfAds +"）"
                    }

                    // The second button appears only when its entry has enabled set to 1 and
                    // non-empty text.
                    if (btns.enabled==1 && !TextUtils.isEmpty(btns.button2Text)){
                        binding.vip.visibility = View.VISIBLE
                        binding.vip.text = btns.button2Text.toString()
                    }else{
                        binding.vip.visibility = View.GONE
                    }

                } else {

                    if(buttonBeanList.size>1){
                        btns = buttonBeanList[1]
                        if(hasLookedNum<=1){
                            binding.sure.text =  btns.button1Text.toString()
                        }else{
                            binding.sure.text =  btns.button1Text + "（"+(hasLookedNum-1)+"/"+adData.numberOfAds +"）"
                        }

                        if (btns.enabled==1 && !TextUtils.isEmpty(btns.button2Text)){
                            binding.vip.visibility = View.VISIBLE
                            binding.vip.text = btns.button2Text.toString()
                        }else{
                            binding.vip.visibility = View.GONE
                        }
                    }


                }



            }else{
                if(hasLookedNum<=1){
                    binding.sure.text = "看广告"
                }else{
                    binding.sure.text = "看广告（"+(hasLookedNum-1)+"/"+adData.numberOfAds +"）"
                }

            }
        }
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    interface TipListener {
        fun sure()
        fun vip()
        fun close()
    }
}
