/*
 * Shows the private-zone page to non-members with a single unlock button. Confirming the unlock
 * dialog sets MainActivity.goVip, opens MainActivity and finishes this page.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.content.Intent
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityPrivateZoneBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.UnlockSimiDialog

/**
 * 私密专区（非会员）：提供开通会员解锁
 */
class PrivateZoneActivity : BaseActivity<ActivityPrivateZoneBinding, BaseViewModel>() {
    override fun getViewBinding() = ActivityPrivateZoneBinding.inflate(layoutInflater)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "私密专区"
    }

    override fun initClick() {
        binding.unlock.setOnClickListener {
            // goVip is set before MainActivity is started. finish() then removes this page, so
            // Back from MainActivity does not come back here.
            UnlockSimiDialog(this, onYes = {
                MainActivity.goVip = true
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }).show()
        }
    }
}
