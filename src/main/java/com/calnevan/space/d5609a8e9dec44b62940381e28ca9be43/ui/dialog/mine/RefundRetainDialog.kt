/*
 * Shows how many membership days the user has had and asks whether to keep membership or still
 * refund. The setters return the dialog, so calls can be chained. initData writes the day count
 * into the text when it runs, so a later setEnjoyedDays won't change what is shown.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine

import android.content.Context
import android.view.LayoutInflater
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogRefundRetainBinding

/**
 * 退款挽留弹窗：显示已享用天数，继续当会员或仍要退款
 */
class RefundRetainDialog(context: Context) : BaseDialog<DialogRefundRetainBinding>(context, R.style.CenterDialog) {
    /**
     * Stays 0 unless set, in which case the text reports 0 days.
     */
    private var enjoyedDays = 0
    private var onContinueMember: (() -> Unit)? = null
    private var onStillRefund: (() -> Unit)? = null

    fun setEnjoyedDays(days: Int) = apply { enjoyedDays = days }

    fun setOnContinueMemberListener(listener: () -> Unit) = apply { onContinueMember = listener }

    fun setOnStillRefundListener(listener: () -> Unit) = apply { onStillRefund = listener }

    override fun getViewBinding(inflater: LayoutInflater) = DialogRefundRetainBinding.inflate(inflater)

    override fun initData() {
        setupCenterWindow()
        binding.tvDays.text = "您已享受会员特权 $enjoyedDays 天，退款后将失去全部会员权益"
    }

    override fun initClick() {
        // Both buttons dismiss before calling back, and a missing callback leaves just the
        // dismiss.
        binding.btnContinue.setOnClickListener {
            dismiss()
            onContinueMember?.invoke()
        }
        binding.btnRefund.setOnClickListener {
            dismiss()
            onStillRefund?.invoke()
        }
    }
}
