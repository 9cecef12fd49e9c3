/*
 * Dialog that counts watched ads toward adsNum and shows the count as progress. The submit and
 * sure buttons only call the listener, so the host plays the ad and then calls addAdsNum when it
 * finishes. Once the count reaches adsNum, the dialog dismisses itself and reports lookAdsSuccess
 * with the latest ad's info. show also hands nativeAdView to the listener so the host can place a
 * native ad in it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogAiTipBinding

/**
 * AI 聊天看广告弹窗：看满 adsNum 个广告后关闭并回调 lookAdsSuccess。
 * sdk 为 true 时提供看广告（sure）与去 SDK 页（cancel）两个按钮，否则只有看广告（submit）。
 */
class AITipDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val adsNum: Int,
    private val sdk: Boolean = false
) : BaseDialog<DialogAiTipBinding>(context, R.style.CenterDialog) {
    private var listener: AITipListener? = null
    private var lookedNum = 0

    interface AITipListener {
        /**
         * Only close and onShow have to be implemented; the other callbacks do nothing by default.
         */
        fun submit() {}
        fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {}
        fun sure() {}
        fun cancel() {}
        fun close()
        fun onShow(feedContainer: ViewGroup?)
    }

    fun setListener(listener: AITipListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogAiTipBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = title
        binding.content.text = content
        binding.submit.isVisible = !sdk
        binding.sure.isVisible = sdk
        binding.cancel.isVisible = sdk
        showProgress()
    }

    override fun initClick() {
        binding.submit.setOnClickListener { listener?.submit() }
        binding.sure.setOnClickListener { listener?.sure() }
        binding.cancel.setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        binding.close.setOnClickListener {
            dismiss()
            listener?.close()
        }
    }

    override fun show() {
        super.show()
        // Runs on each show, so a listener registered after show misses this call and the ad
        // container stays empty.
        listener?.onShow(binding.nativeAdView)
    }

    /** 看完一个广告；看满后关闭弹窗并回调 lookAdsSuccess */
    fun addAdsNum(adEcpmInfo: AdEcpmInfo?) {
        lookedNum++
        if (lookedNum >= adsNum) {
            dismiss()
            listener?.lookAdsSuccess(adEcpmInfo)
        } else {
            showProgress()
        }
    }

    private fun showProgress() {
        binding.progress.text = "已看广告 $lookedNum/$adsNum"
    }
}
