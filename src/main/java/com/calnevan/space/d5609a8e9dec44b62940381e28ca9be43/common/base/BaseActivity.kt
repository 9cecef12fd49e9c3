/*
 * Base activity that builds the view binding and an activity-scoped ViewModel in onCreate. It then
 * calls initData, initObserver and initClick, so subclasses can use both binding and viewModel in
 * those hooks.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog

/**
 * 页面基类：创建 ViewBinding 与 ViewModel，然后依次调用 initData、initObserver、initClick。
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    /**
     * binding and viewModel are lateinit, so reading them before onCreate throws.
     */
    lateinit var binding: VB
    lateinit var viewModel: VM
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    abstract fun getViewBinding(): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        initData()
        initObserver()
        initClick()
    }

    open fun initData() {}

    open fun initObserver() {}

    open fun initClick() {}

    /**
     * 顶部栏让出状态栏的高度
     */
    fun setupWindowInsetsForTopBar(view: View = binding.root) {
        // Replaces only the top padding with the status bar height, e.g. a 72 px inset gives
        // paddingTop 72. It returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            insets
        }
    }
}
