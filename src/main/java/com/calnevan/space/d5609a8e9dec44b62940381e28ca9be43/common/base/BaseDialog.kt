/*
 * Dialog base whose binding is inflated lazily through RootParamsInflater, so the root view keeps
 * the width and height written in its layout. onCreate sets that root as content with its own
 * layout params, then runs initData and initClick.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.xmlpull.v1.XmlPullParser

/**
 * 弹窗基类：binding 在首次使用时创建（show 之前也可用），onCreate 时设置内容并调用 initData、initClick。
 * 根布局的宽高按布局里写的保留。
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    val binding: VB by lazy { getViewBinding(RootParamsInflater(layoutInflater)) }

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the root's own params keeps the size from the XML instead of the default content
        // size.
        setContentView(binding.root, binding.root.layoutParams)
        initData()
        initClick()
    }

    open fun initData() {}

    open fun initClick() {}

    /**
     * 居中显示，大小随布局
     */
    fun setupCenterWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

/**
 * 不带父布局解析时，以一个 FrameLayout 为父布局生成根视图的 LayoutParams，使布局里写的宽高不丢失
 */
private class RootParamsInflater(private val original: LayoutInflater) : LayoutInflater(original, original.context) {
    /**
     * Clones stay wrapped, so inflaters derived for another context keep the same root handling.
     */
    override fun cloneInContext(newContext: Context): LayoutInflater = RootParamsInflater(original.cloneInContext(newContext))

    override fun inflate(parser: XmlPullParser, root: ViewGroup?, attachToRoot: Boolean): View =
        super.inflate(parser, root ?: FrameLayout(context), root != null && attachToRoot)

    /** 与系统的解析器一样，依次在 android.widget、android.webkit、android.app 中找系统控件 */
    override fun onCreateView(name: String, attrs: AttributeSet): View {
        // Example: TextView resolves as android.widget.TextView. View fails all three prefixes,
        // each ClassNotFoundException moves on to the next, and super then tries android.view.
        for (prefix in arrayOf("android.widget.", "android.webkit.", "android.app.")) {
            try {
                return createView(name, prefix, attrs)
            } catch (e: ClassNotFoundException) {
            }
        }
        return super.onCreateView(name, attrs)
    }
}
