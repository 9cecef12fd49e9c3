/*
 * Shows a full-screen yes/no prompt that closes itself on either button and then runs the matching
 * optional callback given to the constructor.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.UnlockSimiDialogBinding

class UnlockSimiDialog(
    context: Context,
    private val onYes: (() -> Unit)? = null,
    private val onNo: (() -> Unit)? = null
) : BaseDialog<UnlockSimiDialogBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): UnlockSimiDialogBinding {
        return UnlockSimiDialogBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        // dismiss runs before the callback, so the dialog is already closing even when the
        // callback is null or throws.
        binding.btnYes.setOnClickListener {
            dismiss()
            onYes?.invoke()
        }
        binding.btnNo.setOnClickListener {
            dismiss()
            onNo?.invoke()
        }
    }
}
