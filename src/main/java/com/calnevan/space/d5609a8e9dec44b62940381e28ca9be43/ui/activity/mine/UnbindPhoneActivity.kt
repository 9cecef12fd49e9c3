/*
 * Shows the bound phone number and unbinds it on request. The button sends the current user id to
 * SettingViewModel. When unbindResult fires, the cached user is replaced by a copy with phone =
 * null, a toast confirms it, and the page closes.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityUnbindPhoneBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.SettingViewModel

/**
 * 解绑手机：显示已绑定的手机号，确认后解绑
 */
class UnbindPhoneActivity : BaseActivity<ActivityUnbindPhoneBinding, SettingViewModel>() {
    override fun getViewBinding() = ActivityUnbindPhoneBinding.inflate(layoutInflater)

    override fun getViewModelClass() = SettingViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.title.text = "解绑手机"
        binding.phone.text = App.instance.userInfo.phone
    }

    override fun initObserver() {
        viewModel.unbindResult.observe(this) {
            // The cached user is updated locally rather than reloaded, so any later reader of
            // App.instance.userInfo sees no phone without another request.
            App.instance.userInfo = App.instance.userInfo.copy(phone = null)
            ToastUtil.showMessage("解绑成功")
            finish()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.btnUnbind.setOnClickListener { viewModel.unbindPhone(App.instance.userInfo.id) }
    }
}
