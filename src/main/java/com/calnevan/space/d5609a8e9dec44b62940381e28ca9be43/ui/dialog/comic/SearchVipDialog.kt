/*
 * A full-screen overlay with two outcomes, a content tap and a close tap, each reported through
 * its own optional callback. Both taps dismiss first and then invoke, and an unset callback leaves
 * just the dismiss.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic

import android.content.Context
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogSearchVipBinding

/**
 * 专属作者搜索的开通会员蒙层：点内容去开通，点关闭收起
 */
class SearchVipDialog(context: Context) : BaseDialog<DialogSearchVipBinding>(context, R.style.FullScreenDialog) {
    private var onClose: (() -> Unit)? = null
    private var onContent: (() -> Unit)? = null

    /**
     * Setting a listener again replaces the earlier one, since only one is kept per outcome.
     */
    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnContentListener(listener: () -> Unit) {
        onContent = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogSearchVipBinding.inflate(inflater)

    override fun initClick() {
        binding.content.setOnClickListener {
            dismiss()
            onContent?.invoke()
        }
        binding.close.setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }
}
