/*
 * Offers two name choices plus cancel and close, and reports which was picked through a
 * TipListener given to setTipListener. initData puts the constructor strings on the two labels
 * when they are not empty, otherwise the labels keep their layout text, and then wires every
 * click. Each option dismisses first and then calls the matching listener method. Close dismisses
 * without any callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine

import android.content.Context
import android.view.LayoutInflater

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogChangeInfoBinding

class ChangeInfoDialog(
    private val context:Context,
    private val mName1 : String,
    private val mName2 : String
) : BaseDialog<DialogChangeInfoBinding>(context, R.style.UpdataDialog){

    /**
     * Stays null until setTipListener is called, and until then every button only dismisses.
     */
    private var tipListener : TipListener?= null

    override fun getViewBinding(inflater: LayoutInflater): DialogChangeInfoBinding {
       return DialogChangeInfoBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()

        if (mName1 != null && mName1 != ""){
            binding.name1.text = mName1
        }

        if (mName2 != null && mName2 != ""){
            binding.name2.text = mName2
        }

        binding.name1.setOnClickListener {
            dismiss()
            tipListener?.name1()
        }

        binding.name2.setOnClickListener {
            dismiss()
            tipListener?.name2()
        }

        binding.cancel.setOnClickListener {
            dismiss()
            tipListener?.cancel()
        }

        // Unlike cancel, this gives the listener no callback at all.
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The click lambdas read this field at click time, so the listener may be set before or after
     * show().
     */
    fun setTipListener(tipListener: TipListener){
        this.tipListener = tipListener
    }

    interface TipListener {

        fun name1()

        fun name2()

        fun cancel()

    }

}
