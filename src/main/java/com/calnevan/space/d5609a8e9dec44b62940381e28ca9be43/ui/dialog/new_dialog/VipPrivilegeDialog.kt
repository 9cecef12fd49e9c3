/*
 * Shows a full-screen privilege dialog with no callbacks. Its only wired control is the close
 * view, which dismisses it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.VipPrivilegeDialogBinding

class VipPrivilegeDialog(context: Context) :
    BaseDialog<VipPrivilegeDialogBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): VipPrivilegeDialogBinding {
        return VipPrivilegeDialogBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        // Calls super first so the base class's initClick behaviour is kept before the close
        // handler is added.
        binding.close.setOnClickListener { dismiss() }
    }
}
