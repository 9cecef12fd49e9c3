/*
 * Handles the actions of the chat "more" menu on PartnerPageFragment. Every action first logs an
 * entry through the fragment's viewModel.behaviorAdd. The chat record action opens
 * ChatRecordActivity through the fragment's launcher. The feedback action builds a FeedBackDialog
 * whose own listener logs the user's choices and, on submit, sends the role and scene to the view
 * model. Cancelling the feedback dialog shows an interstitial ad, and opening it fills its feed
 * container with a native ad.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import android.content.Intent
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.ai.ChatRecordActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.ChatMoreDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai.FeedBackDialog

class ChatMoreListener(private val fragment:PartnerPageFragment) :ChatMoreDialog.MoreListener{

    override fun chatRecord() {
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value, "other", "userClick", "伴侣聊天", BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc, BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc, "点击聊天记录", "伴侣聊天", "")
        // The activity is started through chatRecordLauncher, so its result goes back to the
        // fragment's registered callback. requireActivity throws if the fragment is not attached.
        fragment.chatRecordLauncher.launch(Intent(fragment.requireActivity(),ChatRecordActivity::class.java))
    }

    override fun chatFeedback() {
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,"点击反馈","伴侣聊天","")
        // A new dialog is built on every call and stored on the fragment. It replaces any previous
        // reference, so the fragment always points at the latest one.
        fragment.feedBackDialog = FeedBackDialog(fragment.requireActivity())
        fragment.feedBackDialog?.setFeedbackListener(object :FeedBackDialog.FeedbackListener{
            override fun submit(role: String, scene: String) {
                fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,"点击提交","伴侣聊天","")
                // Forwards the two strings exactly as the dialog supplied them.
                fragment.viewModel.feedbackRole(role,scene)
            }

            override fun cancel() {
                // This entry is logged as "userClose", while submit is logged as "userClick", so
                // the two outcomes can be told apart.
                fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,"other","userClose","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,"点击取消","伴侣聊天","")
                AdShowManager.showIntersAd(fragment.activity,object :IntersAdStateDelegate(fragment.adsViewModel, "dialog"){

                },App.isVip())
            }

            override fun onShow(feedContainer: ViewGroup?) {
                // If the container is null, no native ad is shown in the feedback dialog.
                feedContainer?.let {
                    AdShowManager.showNativeAd(
                        fragment.activity,
                        it,
                        object : NativeAdStateDelegate(fragment.adsViewModel, "free_vip") {

                        },
                        App.isVip()
                    )
                }
            }
        })
        // Show runs only after the listener is attached, so the dialog's callbacks are in place
        // from its first frame.
        fragment.feedBackDialog?.show()
        // This entry is logged after show, which records that the dialog was raised. The tap
        // itself was already logged at the start of the method.
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,"other","userClick","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,"弹窗拉起","伴侣聊天","")
    }

    override fun cancel() {
        // Cancelling the menu only logs the close, with no ad and no navigation.
        fragment.viewModel.behaviorAdd(BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value,"other","userClose","伴侣聊天",BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,"点击取消","伴侣聊天","")
    }
}
