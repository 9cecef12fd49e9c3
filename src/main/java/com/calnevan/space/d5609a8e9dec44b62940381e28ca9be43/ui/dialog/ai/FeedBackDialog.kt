/*
 * Collects a role and a scene as trimmed text and passes them to a FeedbackListener. Submitting
 * leaves the dialog open, so the caller dismisses it once the feedback succeeds. Cancel closes the
 * dialog and then notifies, and show hands the ad container to the listener.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogFeedBackBinding

/** 反馈想要的角色与场景；提交后由页面在反馈成功时关闭 */
class FeedBackDialog(context: Context) : BaseDialog<DialogFeedBackBinding>(context, R.style.CenterDialog) {
    /**
     * Optional. With no listener set, submit does nothing and cancel only dismisses.
     */
    private var listener: FeedbackListener? = null

    interface FeedbackListener {
        fun submit(role: String, scene: String)
        fun cancel()
        fun onShow(feedContainer: ViewGroup?)
    }

    fun setFeedbackListener(listener: FeedbackListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogFeedBackBinding.inflate(inflater)

    override fun initClick() {
        binding.submit.setOnClickListener {
            // Blank fields arrive as empty strings, and nothing here checks them.
            listener?.submit(binding.etRole.text.toString().trim(), binding.etScene.text.toString().trim())
        }
        binding.cancel.setOnClickListener {
            dismiss()
            listener?.cancel()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so the container is already in a showing dialog when the
        // listener fills it.
        listener?.onShow(binding.nativeAdView)
    }
}
