/*
 * Shows a full-screen dialog that reports button, close and show events to an optional
 * IClickListener. Each tap notifies the listener and then dismisses, and show() hands nativeAdView
 * to the listener.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogComicLqflBinding

class ComicLqflDialog(
    context: Context,
    private val listener: IClickListener? = null
) : BaseDialog<DialogComicLqflBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): DialogComicLqflBinding {
        return DialogComicLqflBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
    }

    override fun initClick() {
        super.initClick()
        // The listener runs before dismiss(), so it is called while the dialog is still open. With
        // no listener, the tap only closes the dialog.
        binding.btn.setOnClickListener {
            listener?.onClick()
            dismiss()
        }

        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    override fun show() {
        // super.show() runs first, so the listener is reached only after the base show has
        // returned.
        super.show()
        LogUtil.d("vipDialog show -> ")
        // onShow fires on every show() call.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface IClickListener {
        fun onClick()

        fun onClose()

        fun onShow(feedContainer: ViewGroup)
    }
}
