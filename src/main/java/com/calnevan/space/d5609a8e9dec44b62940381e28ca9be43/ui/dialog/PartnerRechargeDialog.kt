/*
 * Prompt dialog for the recharge layout, built the same way as the ad prompt. The title, body and
 * optional button labels come from the constructor. onCreate inflates dialog_partner_recharge,
 * finds the four text views and hands off to init. Either button first dismisses the dialog and
 * then reports close or sure to the TipListener, if one is set.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.BaseDialog

class PartnerRechargeDialog(
     context: Context,
     private val title: String,
     private val content: String,
     private val sureText:String?=null,
     private val closeText:String?=null
) : BaseDialog(context) {
    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    private var sureButton: TextView? = null
    private var closeButton: TextView? = null
    private var tipListener: TipListener? = null

    interface TipListener {
        fun close()
        fun sure()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_partner_recharge)
        titleTextView = findViewById(R.id.title)
        contentTextView = findViewById(R.id.content)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.close)
        init()
    }

    private fun init() {
        titleTextView?.text = title
        contentTextView?.text = content
        // Null labels leave the layout's default button text in place, and only non-null ones
        // overwrite it.
        sureText?.let { sureButton?.text=it }
        closeText?.let { closeButton?.text=it }
        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }
        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure()
        }
    }

    /**
     * Before onCreate the content view is still null, so this call is ignored and the constructor
     * content is shown once init runs.
     */
    fun setContent(content: String) {
        contentTextView?.text = content
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }
}
