/*
 * Shows a note in a dialog that the close button dismisses. The constructor stores the content,
 * and initData writes it into the text view only when it is non-empty. setTipListener stores a
 * listener whose interface offers sure and close.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogVipNoteBinding

class VipNoteDialog(context: Context, content: String?) : BaseDialog<DialogVipNoteBinding>(context, R.style.UpdataDialog) {

    private  var mContent: String?  = null
    private  var context: Context? = null
    private var tipListener: VipNoteDialog.TipListener? = null



    init {
        this.context = context
        this.mContent = content
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): DialogVipNoteBinding {
        return DialogVipNoteBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mContent)) {
            binding.text.setText(mContent)
        }
        binding.close.setOnClickListener() {
           dismiss()
        }
    }


    public fun setTipListener(tipListener: VipNoteDialog.TipListener) {
        this.tipListener = tipListener
    }

    interface TipListener {
        fun sure()
        fun close()
    }


}
