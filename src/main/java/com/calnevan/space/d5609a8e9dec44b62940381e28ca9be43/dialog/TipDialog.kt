/*
 * Shows a title, a body and two buttons, and reports each press to an optional TipListener. The
 * texts are kept in fields and applied in onCreate, so they can be set before the dialog is first
 * shown. setContent also updates the live view once it exists.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R

/**
 * 提示弹窗：标题、内容，确定与取消；dismissOnSure 为 false 时确定后弹窗保持显示
 */
open class TipDialog(
    context: Context, private val title: String, private var content: String, private val dismissOnSure: Boolean = true
) : BaseDialog(context) {
    /**
     * Stays null until setTipListener runs, so button presses before that only dismiss.
     */
    private var tipListener: TipListener? = null

    interface TipListener {
        fun sure()
        fun close()
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    /**
     * Storing the text in content means onCreate applies the latest value if the dialog has not
     * been created yet.
     */
    fun setContent(text: String) {
        content = text
        findViewById<TextView>(R.id.content)?.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.content).text = content
        // Dismisses before calling sure only when dismissOnSure is true. Otherwise the dialog
        // stays open and the listener decides when to close it.
        findViewById<TextView>(R.id.sure).setOnClickListener {
            if (dismissOnSure) dismiss()
            tipListener?.sure()
        }
        // Close always dismisses first, then notifies the listener.
        findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }
}
