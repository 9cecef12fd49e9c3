/*
 * Handles the two actions of a payment-failed dialog, which is reached through a Ref.ObjectRef.
 * look() plays an out-rewarded ad unless the activity is a private-zone reader. A valid reward
 * marks the ad delegate complete. Only then does closing the ad report the ecpm to the server and
 * dismiss both the pay dialog and the failed dialog. close() dismisses only the failed dialog.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.PayFailedDialog
import kotlin.jvm.internal.Ref

// 支付失败提示监听器（包含激励视频回调处理）
class PayFailedTipListener internal constructor(
    private val payFailedDialog: Ref.ObjectRef<PayFailedDialog>,
    private val activity: ComicDetailsActivity
) : PayFailedDialog.TipListener {

    override fun look() {
        if (activity.isPrivateZoneReader) return // 私域阅读器不播放广告

        val outScene = object : RewardAdStateDelegate(
            activity.adsViewModel,
            AdTrigger.OUT_REWARDED.value,
            skipFilterOnExpired = true,
            loadingDialog = activity.loadingDialog
        ) {
            // This flag is set in onReward and read in onAdClose. It stays false if no valid
            // reward came, which leaves both dialogs open.
            var isComplete = false
            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                super.onAdClose(adEcpmInfo, transId)
                if (isComplete) {
                    // If adEcpmInfo or its ecpm is null, toString() sends the text "null".
                    activity.viewModel.serverCallback(adEcpmInfo?.ecpm.toString(), "漫画")
                    // The server report runs even if the activity is finishing, but the dialogs
                    // are dismissed only while it is alive.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        // 关闭支付弹窗
                        if (activity.payDialog?.isShowing == true) {
                            activity.payDialog?.dismiss()
                        }
                        // 关闭支付失败提示弹窗
                        payFailedDialog.element.dismiss()
                    }
                }
            }
            override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                if (isRewardValid) isComplete = true
            }
        }

        AdShowManager.showRewardAd(activity, outScene, activity.currentVip)
        // 不调用 payFailedDialog.dismiss()，等广告播放完毕后在 onAdClose 中关闭
    }

    override fun close() {
        payFailedDialog.element.dismiss()
    }
}
