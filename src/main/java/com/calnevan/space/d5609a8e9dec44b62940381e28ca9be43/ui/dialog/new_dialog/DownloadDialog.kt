/*
 * Shows a full-screen dialog with one tappable image, drawn from bgRes, and a close button. Each
 * leads to its own optional callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DownloadDialogBinding

/**
 * 下载弹窗：点击图片开始，点击关闭按钮取消。
 */
class DownloadDialog(
    context: Context,
    private val bgRes: Int = R.drawable.fast_download,
    private val onStart: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
) : BaseDialog<DownloadDialogBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): DownloadDialogBinding =
        DownloadDialogBinding.inflate(inflater)

    override fun initData() {
        super.initData()
        // With no bgRes argument, the image is R.drawable.fast_download.
        binding.download.setImageResource(bgRes)
    }

    override fun initClick() {
        super.initClick()
        binding.download.setOnClickListener {
            // Here dismiss() is called before the callback, the reverse of the listener-based
            // dialogs. A null callback makes the tap only close the dialog.
            dismiss()
            onStart?.invoke()
        }
        binding.closeBtn.setOnClickListener {
            dismiss()
            onCancel?.invoke()
        }
    }
}
