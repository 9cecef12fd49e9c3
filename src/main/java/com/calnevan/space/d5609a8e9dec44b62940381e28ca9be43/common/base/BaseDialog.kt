package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 弹窗基类：binding 在首次使用时创建（show 之前也可用），onCreate 时设置内容并调用 initData、initClick。
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    val binding: VB by lazy { getViewBinding(layoutInflater) }

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        initClick()
    }

    open fun initData() {}

    open fun initClick() {}

    /**
     * 居中显示，宽度铺满
     */
    fun setupCenterWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
