/*
 * Handles the callbacks of a tip dialog that offers two choices: watching an ad or going to the
 * SDK. Each callback acts on PartnerPageFragment. The ad flow starts from sure, which logs the tap
 * and calls the fragment's lookAds. A reported ad success restores the chat in the same way as
 * AdTipDialogListener. Cancel logs the choice and calls goSDK. Close logs a "userClose" entry and
 * shows an interstitial ad. When the dialog appears, its feed container is filled with a native
 * ad.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import android.view.ViewGroup

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.AITipDialog

class SdkTipListener(private val fragment:PartnerPageFragment,private val adGroupId: String,private val tipDialog: AITipDialog) :AITipDialog.AITipListener{
    override fun submit() {
        // Only the interface default runs here, so submit starts no ad and logs nothing in this
        // dialog.
        super.submit()
    }

    override fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {
        super.lookAdsSuccess(adEcpmInfo)
        // When companionData, ecpm or adUniqueId is null, the text "null" is sent instead.
        fragment.viewModel.chatRestore(fragment.companionData?.id.toString(), "ad", adEcpmInfo?.ecpm.toString(), adEcpmInfo?.adUniqueId.toString())
    }

    override fun sure() {
        super.submit()
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,"点击看广告","伴侣聊天","")
        // The ad group and dialog come from the constructor, so lookAds acts on the same dialog
        // that raised sure.
        fragment.lookAds(adGroupId, tipDialog)
    }

    override fun cancel() {
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,"点击去sdk","伴侣聊天","")
        // In this dialog, cancel is the "go to SDK" choice rather than a dismissal, so it is
        // logged as "userClick".
        fragment.goSDK()
    }

    override fun close() {
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,"other","userClose","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,"关闭广告sdk混合弹窗","伴侣聊天","")
        // The empty anonymous delegate keeps its default behaviour and only tags the ad with
        // "dialog".
        AdShowManager.showIntersAd(fragment.activity,object : IntersAdStateDelegate(fragment.adsViewModel, "dialog"){

        },App.isVip())
    }

    override fun onShow(feedContainer: ViewGroup?) {
        // If the container is null, the native ad request is skipped.
        feedContainer?.let {
            AdShowManager.showNativeAd(
                fragment.activity,
                it, object : NativeAdStateDelegate(fragment.adsViewModel, "free_vip") {

                },
                App.isVip()
            )
        }
    }
}
