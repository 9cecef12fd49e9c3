/*
 * Payment-failure dialog whose main button changes role with isRiskControl. Normally that button
 * reports look to the listener. In risk-control mode its label is replaced and it acts as a close.
 * initData sets the label and initClick wires both buttons. The only path where the dialog
 * dismisses itself is risk-control mode with no listener set.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.view.LayoutInflater

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogPayFailedBinding

class PayFailedDialog(context: Context, private val isRiskControl:Boolean=false) : BaseDialog<DialogPayFailedBinding>(context, R.style.UpdataDialog) {
    private var tipListener: TipListener? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogPayFailedBinding {
       return DialogPayFailedBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        LogUtil.d("PayFailedDialog", "initData")
        if (isRiskControl) {
            binding.look.text="关闭"
        }
    }

    override fun initClick() {
        super.initClick()
        binding.look.setOnClickListener {
          if (isRiskControl){
              tipListener?.let {
                  it.close()
              }?:dismiss()
          }else{
              tipListener?.let {
                  it.look()
              }
          }
        }

        binding.close.setOnClickListener {
            tipListener?.let {
                it.close()
            }
        }
    }

    interface TipListener {
        fun look()
        fun close()
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }


}
