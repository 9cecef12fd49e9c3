/*
 * Shows a fixed inspiration layout in a centered dialog, and the close button is its only wired
 * control.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogSceneInspirationBinding

/** 场景对话的灵感提示 */
class SceneInspirationDialog(context: Context) : BaseDialog<DialogSceneInspirationBinding>(context, R.style.CenterDialog) {
    override fun getViewBinding(inflater: LayoutInflater) = DialogSceneInspirationBinding.inflate(inflater)

    /**
     * There is no listener here, so closing tells the caller nothing.
     */
    override fun initClick() {
        binding.close.setOnClickListener { dismiss() }
    }
}
