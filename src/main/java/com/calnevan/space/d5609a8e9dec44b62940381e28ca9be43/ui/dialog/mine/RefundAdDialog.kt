/*
 * Plays a set number of rewarded ads one after another from a dialog that cannot be cancelled,
 * then closes it and runs the callback from setOnSubmitAfterAdListener. Each btnGo tap calls
 * watchAd, which picks a trigger by doneCount, asks AdShowManager for the ad and posts a 30-second
 * fallback on mainHandler. Ad close, video complete and the fallback all lead to onAdTaskFinished,
 * where the adTaskFinished flag lets each ad count only once. That method closes loadingDialog and
 * either moves the progress label on or, at taskCount, saves the count and finishes. A load error
 * only drops the fallback and does not count the ad.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cssky.adadapter.model.AdEcpmInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.mainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.RefundAdDialogBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 退款广告任务弹窗
 *
 * 使用流程：
 * ```
 * RefundAdDialog(context, adsViewModel)
 *     .setOnSubmitAfterAdListener { viewModel.submitAfterAd() }
 *     .show()
 * ```
 *
 * 点击 btnGo → 依次播 [taskCount] 个激励广告 → 全部结束后
 * 关闭弹窗并执行 [setOnSubmitAfterAdListener] 注入的 [onSubmitAfterAd] lambda
 */
class RefundAdDialog(
    context: Context,
    private val adsViewModel: AdsViewModel,
    /** 观看广告时使用的 Loading 弹窗；单次广告任务结束时关闭 */
    private val loadingDialog: Dialog? = null,
    /** 需要播放几个激励广告，默认 2 个 */
    private val taskCount: Int = 2
) : BaseDialog<RefundAdDialogBinding>(context, R.style.CenterDialog),
    View.OnClickListener {

    private val TAG = "RefundAdDialog"

    /** 广告任务全部完成后执行的回调 */
    private var onSubmitAfterAd: (() -> Unit)? = null

    /** 当前已完成的广告任务数 */
    private var doneCount = 0

    /**
     * 本轮广告任务是否已结束（防止重复计数）
     */
    private var adTaskFinished = false

    /** 广告任务完成超时兜底（30s），避免部分回调链路异常导致 loading 常驻 */
    private var timeoutRunnable: Runnable? = null

    /**
     * 广告 AdTrigger 列表，每次观看一个
     * 索引 0 → 第1个广告，索引 1 → 第2个广告，以此类推
     * 超出范围时循环复用（modulo），以防 taskCount 大于定义数量
     */
    private val triggers = listOf(
        AdTrigger.MAIN_REWARDED,
        AdTrigger.OUT_REWARDED,
    )

    /**
     * Returns the dialog for chaining. The callback runs once, only after taskCount ads are
     * counted, and any exception it throws is caught and logged.
     */
    fun setOnSubmitAfterAdListener(listener: () -> Unit) = apply { onSubmitAfterAd = listener }

    override fun getViewBinding(inflater: LayoutInflater) = RefundAdDialogBinding.inflate(inflater)

    override fun initData() {
        setupCenterWindow()
        setCanceledOnTouchOutside(false)
        // With both flags off, the back key and outside touches do nothing, so the dialog closes
        // through onClick or after the last ad.
        setCancelable(false)
        // Before any ad, taskCount 2 shows "第1/2 个".
        updateUI()
    }

    override fun initClick() {
        binding.btnGo.setOnClickListener(this)
        // 绑定取消按钮（根布局首个子布局内文字为「取消」的 TextView）
        // The cancel view is matched on its exact text, so changing that label leaves it without
        // a click handler.
        val rightPart = binding.root.getChildAt(0) as? ViewGroup
        rightPart?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is TextView && child.text == "取消") {
                    child.setOnClickListener(this)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            // Compared by identity, so every other view sent here, the cancel TextView, dismisses.
            // That dismiss also drops a pending fallback.
            v === binding.btnGo -> watchAd()
            else -> dismiss()
        }
    }

    /** 从 Context 链向上找到 Activity */
    private fun findActivity(ctx: Context?): Activity? {
        var c: Context? = ctx
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    // ──────────────────────────── 广告流程 ────────────────────────────

    /**
     * 观看第 [doneCount + 1] 个广告。
     * 广告关闭、播放完成或超时 → +1，若 doneCount >= taskCount → 关闭弹窗 + 执行 onSubmitAfterAd
     * 加载失败 → 仅取消超时兜底
     */
    private fun watchAd() {
        LogUtil.d(TAG, "watchAd -> doneCount=$doneCount, taskCount=$taskCount, isVip=${App.isVip()}, isNoRisk=${App.isNoRisk()}, isShowReward=${AppDataManager.isShowReward(App.isVip())}")
        // Once every ad is counted, more taps do nothing.
        if (doneCount >= taskCount) return

        val activity = ownerActivity ?: findActivity(context)
        // With no Activity no ad is requested and no fallback is posted.
        if (activity == null) {
            LogUtil.e(TAG, "watchAd -> context is not Activity: $context")
            return
        }

        // Reset before the ad is requested, so any callback for this ad, even an early one, can
        // count it.
        adTaskFinished = false

        // With two triggers, doneCount 0 gives MAIN_REWARDED and 1 gives OUT_REWARDED. With
        // taskCount 3, doneCount 2 wraps back to MAIN_REWARDED.
        val currentTrigger = triggers[doneCount % triggers.size]

        AdShowManager.showRewardAd(
            activity = activity,
            adStateDelegate = object : RewardAdStateDelegate(
                adsViewModel = adsViewModel,
                uniqueKey = currentTrigger.value,
                loadingDialog = loadingDialog
            ) {
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    // Close and video complete both lead here, and whichever comes first counts
                    // the ad. The ad counts whether or not a reward arrived, since rewardArrived
                    // is only logged.
                    onAdTaskFinished(rewardArrived = isRewardArrived)
                }

                override fun onAdLoadError(errorCode: Int, errorMsg: String) {
                    super.onAdLoadError(errorCode, errorMsg)
                    // This callback does not count the ad, so a later tap retries with the same
                    // trigger.
                    cancelTimeoutFallback()
                }

                override fun onVideoComplete(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onVideoComplete(adEcpmInfo, transId)
                    onAdTaskFinished(rewardArrived = isRewardArrived)
                }

            },
            isVip = App.isVip()
        )

        timeoutRunnable = Runnable {
            // The flag is checked when the runnable fires, so it does nothing if a callback has
            // already finished this ad.
            if (!adTaskFinished) {
                LogUtil.e(TAG, "watchAd -> timeout fallback, force finish ad task")
                // 超时兜底：即使未收到明确关闭/错误回调，也强制结束本轮广告等待并关闭 loading
                onAdTaskFinished(rewardArrived = false)
            }
        }
        // Posted after showRewardAd returns; 30_000 ms is 30 s.
        mainHandler.postDelayed(timeoutRunnable!!, 30_000L)
    }

    private fun cancelTimeoutFallback() {
        // Removes only the runnable held now. Clearing the field makes a second call do nothing.
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    override fun dismiss() {
        // Runs before super.dismiss so a pending fallback cannot count an ad after the dialog has
        // closed.
        cancelTimeoutFallback()
        super.dismiss()
    }

    /** 单次广告任务结束：无论成功与否都立刻关闭 Loading */
    private fun onAdTaskFinished(rewardArrived: Boolean) {
        // Blocks a double count, for example onVideoComplete followed by onAdClose.
        if (adTaskFinished) return
        adTaskFinished = true
        cancelTimeoutFallback()
        LogUtil.d(TAG, "onAdTaskFinished -> rewardArrived=$rewardArrived, doneCount=$doneCount")

        // Loading closes after each ad, not only after the last one.
        loadingDialog?.dismiss()

        // With taskCount 2, the first finish moves doneCount from 0 to 1, and the label becomes
        // "第2/2 个". The second finish reaches 2 and ends the task.
        doneCount++
        if (doneCount >= taskCount) {
            AppDataManager.setRefundAdWatchedCount(taskCount)
            // Dismissing first means the callback runs with the dialog closing and no fallback
            // pending.
            dismiss()
            try {
                // A throwing callback is logged instead of propagating out of the ad callback or
                // the handler.
                onSubmitAfterAd?.invoke()
            } catch (e: Exception) {
                LogUtil.e(TAG, "onAdTaskFinished -> onSubmitAfterAd error: ${e.message}")
            }
            return
        }

        // Reached only while ads remain.
        updateUI()
    }

    /** 更新 UI 文字，显示当前广告进度 */
    private fun updateUI() {
        // doneCount + 1 shows the ad about to be watched, counting from 1.
        binding.tvCount.text = "第${doneCount + 1}/$taskCount 个"
    }
}
