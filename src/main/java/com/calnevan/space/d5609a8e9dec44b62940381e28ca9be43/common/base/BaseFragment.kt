/*
 * Base fragment that inflates the binding in onCreateView. Once the view exists, it creates a
 * fragment-scoped ViewModel and runs initData, initObserver and initClick.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Fragment 基类：创建 ViewBinding 与 ViewModel，然后依次调用 initData、initObserver、initClick。
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {
    lateinit var binding: VB
    lateinit var viewModel: VM
    /**
     * Host context, saved in onAttach before any view is created.
     */
    lateinit var mContext: Context

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // container is passed on so the binding can take its layout params from it.
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is set only here, so it cannot be read during onCreateView.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        initData()
        initObserver()
        initClick()
    }

    open fun initData() {}

    open fun initObserver() {}

    open fun initClick() {}
}
