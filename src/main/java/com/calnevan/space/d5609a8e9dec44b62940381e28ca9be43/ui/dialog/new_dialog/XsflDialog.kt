/*
 * Shows a full-screen dialog with an action button, a close button and a native ad container, and
 * reports each event to an optional IClickListener. After show, the listener receives the ad
 * container through onShow. Either button calls the listener first and then dismisses.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogXsflBinding

class XsflDialog(context: Context, private val listener: IClickListener? = null) : BaseDialog<DialogXsflBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): DialogXsflBinding {
        return DialogXsflBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        // The listener runs before dismiss, the reverse of UnlockSimiDialog, so it sees the dialog
        // still open. With a null listener, the button only closes the dialog.
        binding.btn.setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }



    override fun initData() {
        super.initData()

    }

    override fun show() {
        super.show()
        LogUtil.d("vipDialog show -> ")
        // Called after super.show().
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface IClickListener {
        fun onShow(feedContainer: ViewGroup)
        fun onClick()
        fun onClose()
    }


}
