/*
 * Handles the callbacks of the ad tip dialog shown on PartnerPageFragment. Each callback reads the
 * fragment's view models and activity. Tapping submit logs the tap and passes the ad group and the
 * dialog to the fragment's lookAds. A reported ad success then restores the chat for the current
 * companion. Closing the dialog logs the close and shows an interstitial ad. When the dialog
 * appears, its feed container is filled with a native ad.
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

class AdTipDialogListener(private val fragment:PartnerPageFragment,private val adGroupId: String,private val tipDialog: AITipDialog) :AITipDialog.AITipListener{
    override fun submit() {
        super.submit()
        // The same dialog instance is handed over, so lookAds can act on the dialog that raised
        // this callback.
        fragment.lookAds(adGroupId, tipDialog)
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,"点击看广告","伴侣聊天","")
    }

    override fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {
        super.lookAdsSuccess(adEcpmInfo)
        // Kotlin's nullable toString turns a missing companion, ecpm or adUniqueId into the text
        // "null" rather than throwing an error.
        fragment.viewModel.chatRestore(fragment.companionData?.id.toString(), "ad", adEcpmInfo?.ecpm.toString(), adEcpmInfo?.adUniqueId.toString())
    }

    override fun close() {
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,"关闭广告","伴侣聊天","")
        // The delegate is an empty anonymous subclass, so it keeps its default behaviour and only
        // tags the ad with "dialog". The VIP flag is passed through for AdShowManager to use.
        AdShowManager.showIntersAd(fragment.activity,object :IntersAdStateDelegate(fragment.adsViewModel, "dialog"){

        },App.isVip())
    }

    override fun onShow(feedContainer: ViewGroup?) {
        // If the container is null, no native ad is requested.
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
