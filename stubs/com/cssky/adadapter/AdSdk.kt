// Stand-in for the ad SDK com.cssky.adadapter, which no registry serves. Ads are plain placeholders: a banner or
// native ad is a labelled block put into its container; an interstitial is a dialog with a close button; a reward
// ad is a full-screen dialog that plays for REWARD_PLAY_MS, then reports a valid reward and the video's end and
// closes itself. Closing it before then ends it with no reward.
package com.cssky.adadapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cssky.adadapter.listener.AdListener
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import java.util.UUID

object AdSdk {
    const val REWARD_PLAY_MS = 15_000L

    /** eCPM (yuan per thousand shows) that each kind of ad pays */
    private val ecpmByType = mapOf(AdType.BANNER to "5.00", AdType.INTERSTITIAL to "20.00", AdType.REWARD to "30.00", AdType.NATIVE to "8.00")

    private val handler = Handler(Looper.getMainLooper())

    private fun info(type: AdType, placementId: String) =
        AdEcpmInfo(adType = type.id, placementId = placementId, requestId = UUID.randomUUID().toString(), ecpm = ecpmByType[type])

    /** A banner or native ad: a placeholder block in [container]. */
    fun loadInto(activity: Activity, container: ViewGroup, type: AdType, placementId: String, listener: AdListener) {
        val info = info(type, placementId)
        val transId = UUID.randomUUID().toString()
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = if (type == AdType.BANNER) "广告 Banner" else "广告"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#3D7BFF"))
            minHeight = 120
            setOnClickListener { listener.onAdClick(info, transId) }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        listener.onAdShow(info, transId)
    }

    /** An interstitial: a dialog that the user closes. */
    fun showInterstitial(activity: Activity, placementId: String, listener: AdListener) {
        val info = info(AdType.INTERSTITIAL, placementId)
        val transId = UUID.randomUUID().toString()
        adDialog(activity, "插屏广告", onClose = { listener.onAdClose(info, transId) }).show()
        listener.onAdShow(info, transId)
    }

    /** A reward ad: plays, rewards and closes itself, unless the user closes it first. */
    fun showReward(activity: Activity, placementId: String, listener: RewardAdListener) {
        val info = info(AdType.REWARD, placementId)
        val transId = UUID.randomUUID().toString()
        lateinit var dialog: Dialog
        val finish = Runnable {
            listener.onVideoComplete(info, transId)
            listener.onReward(info, transId, true, 0, null)
            dialog.dismiss()
        }
        dialog = adDialog(activity, "激励视频广告", onClose = {
            handler.removeCallbacks(finish)
            listener.onAdClose(info, transId)
        })
        dialog.show()
        listener.onAdShow(info, transId)
        handler.postDelayed(finish, REWARD_PLAY_MS)
    }

    private fun adDialog(activity: Activity, label: String, onClose: () -> Unit): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity).apply { setBackgroundColor(Color.parseColor("#222222")) }
        root.addView(TextView(activity).apply {
            text = label
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams(-1, -1))
        root.addView(TextView(activity).apply {
            id = android.R.id.closeButton
            text = "关闭"
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
            setOnClickListener { dialog.dismiss() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        dialog.setContentView(root)
        dialog.setOnDismissListener { onClose() }
        return dialog
    }
}
