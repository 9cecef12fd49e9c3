/*
 * Shows a prompt whose title, content and two button texts all come from the constructor and are
 * written in initData. Each button dismisses the dialog before calling its TipListener method. A
 * listener that opens another screen or dialog therefore does so after this one is gone.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic

import android.content.Context
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogSearchTipBinding

/**
 * 搜索解锁提示：左按钮 sure（开通会员），右按钮 look（看广告），关闭 close
 */
class SearchTipDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val leftText: String,
    private val rightText: String
) : BaseDialog<DialogSearchTipBinding>(context, R.style.CenterDialog) {
    /**
     * Optional. Without it, every button only dismisses.
     */
    private var tipListener: TipListener? = null

    interface TipListener {
        fun sure()
        fun look()
        fun close()
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogSearchTipBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = title
        binding.content.text = content
        binding.left.text = leftText
        binding.right.text = rightText
    }

    override fun initClick() {
        // The left button always calls sure and the right button calls look, whatever text the
        // caller gave them.
        binding.left.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
        binding.right.setOnClickListener {
            dismiss()
            tipListener?.look()
        }
        binding.close.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }
}
