/*
 * Shows a small chat menu with three buttons. Each one dismisses the dialog first and then calls
 * the matching MoreListener method, so the host reacts only after the menu is gone.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogChatMoreBinding

/** 聊天“更多”菜单：聊天记录、反馈、取消，点击后先关闭再回调 */
class ChatMoreDialog(context: Context) : BaseDialog<DialogChatMoreBinding>(context, R.style.CenterDialog) {
    private var listener: MoreListener? = null

    interface MoreListener {
        fun chatRecord()
        fun chatFeedback()
        fun cancel()
    }

    fun setMoreListener(listener: MoreListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogChatMoreBinding.inflate(inflater)

    /**
     * With no listener set, each button still closes the dialog.
     */
    override fun initClick() {
        binding.chatRecord.setOnClickListener {
            dismiss()
            listener?.chatRecord()
        }
        binding.feedback.setOnClickListener {
            dismiss()
            listener?.chatFeedback()
        }
        binding.cancel.setOnClickListener {
            dismiss()
            listener?.cancel()
        }
    }
}
