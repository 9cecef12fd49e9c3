package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R

/**
 * 会员解锁提示：确定开始看广告，弹窗保持显示并由 setContent 更新剩余广告数，看满后由调用方关闭
 */
class VipUnlockDialog(context: Context, private val title: String, private var content: String) : BaseDialog(context) {
    private var tipListener: TipListener? = null

    interface TipListener {
        fun sure()
        fun close()
    }

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    fun setContent(text: String) {
        content = text
        findViewById<TextView>(R.id.content)?.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.content).text = content
        findViewById<TextView>(R.id.sure).setOnClickListener { tipListener?.sure() }
        findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
            tipListener?.close()
        }
    }
}
