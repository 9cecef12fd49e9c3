/*
 * Settings screen. initData sets the title, a cache-clean dialog and an unbind-phone entry that
 * opens only when a phone is on record. On entry it also requests a bottom banner and an
 * interstitial ad, both given App.isVip. Cache clearing shows a loading dialog and clears Glide's
 * disk cache on a new thread. It then posts back to the main handler to dismiss the loading dialog
 * and show a toast.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.getMainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivitySettingBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.TipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.SettingViewModel

class SettingActivity : BaseActivity<ActivitySettingBinding, SettingViewModel>(), View.OnClickListener {
    /**
     * Uses the app-wide AdsViewModel, resolved on first access.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        binding.title.text="我的设置"

        binding.cleanCache.setOnClickListener {
            showDialog()
        }
        binding.unbindPhone.setOnClickListener {
            // TextUtils.isEmpty is true for both null and "", so either case shows the toast
            // instead of opening UnbindPhoneActivity.
            if (TextUtils.isEmpty(App.instance.userInfo.phone))
                ToastUtil.showMessage("您还未绑定手机")
            else
                startActivity(Intent(this, UnbindPhoneActivity::class.java))
        }

        // 底部 Banner
        AdShowManager.showBannerAd(this, binding.bannerAdView,
            object : BannerAdStateDelegate(adsViewModel,  AdTrigger.SETTING_BOTTOM.value) {
            }, App.isVip)

        // 进入设置页时尝试展示插屏
        AdShowManager.showIntersAd(this,object : IntersAdStateDelegate(adsViewModel, "setting_inters") {
        }, App.isVip)

    }

    fun showDialog() {
        val dialog = TipDialog(this, "提示", "是否清理缓存")
        dialog.setTipListener(object : TipDialog.TipListener {
            override fun sure() {
                // Shown on the main thread before the worker starts, so the user sees progress
                // during the clear.
                loadingDialog.show()
                Thread(object : Runnable {
                    override fun run() {
                        // Glide's clearDiskCache must run off the main thread, hence the separate
                        // Thread.
                        Glide.get(this@SettingActivity).clearDiskCache()
                        // Dismissing the dialog and showing a toast are UI work, so they go back
                        // to the main looper. The zero delay only queues them.
                        getMainHandler().postDelayed(Runnable {
                            loadingDialog.dismiss()
                            ToastUtil.showMessage("清理完成")
                        }, 0)
                    }
                }).start()
            }
            // Cancel does nothing further.
            override fun close() {}
        })
        dialog.show()
    }

    /**
     * Empty: every listener on this page is a lambda, so this override handles no view.
     */
    override fun onClick(v: View?) {
    }
}
