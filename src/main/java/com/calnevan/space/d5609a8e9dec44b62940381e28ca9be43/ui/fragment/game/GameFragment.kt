/*
 * Runs the game entry page. Non-VIP users get a membership prompt when the view is set up.
 * Pressing start goes straight to the download dialog for VIP users and for those whose stored
 * LOOK_ADS count is above the configured ad number. Everyone else first gets AdsMainDialog, which
 * offers a rewarded ad, membership, or close. The download dialog's onStart requests a game token
 * for the current user, and the gameTokenResult observer opens GameSdk with it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.game

import android.view.LayoutInflater
import android.view.ViewGroup
import com.gameunion.sdk.GameSdk
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.RewardAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentGameBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.AdsMainDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.game.GameUnionVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.DownloadDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.game.GameViewModel
import com.cssky.adadapter.model.AdEcpmInfo

/**
 * 活动页（游戏）：非会员先看会员引导；开始游戏前需看完广告（或开通会员），再下载进入游戏 SDK
 */
class GameFragment : BaseFragment<FragmentGameBinding, GameViewModel>() {
    /**
     * The shared ads view model, handed to dialogs and ad delegates so ad events are reported.
     */
    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGameBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = GameViewModel::class.java

    override fun initData() {
        if (!App.isVip()) {
            // Shown every time initData runs for a non-VIP user. Choosing membership switches to
            // the youliao tab.
            GameUnionVipDialog(mContext, adsViewModel = adsViewModel).setOnEnterVipListener { goVip() }.show()
        }
    }

    override fun initObserver() {
        // Skipped when the fragment has no activity. The token is passed on as its toString()
        // form.
        viewModel.gameTokenResult.observe(viewLifecycleOwner, GameFragmentObserver { token ->
            activity?.let { GameSdk.open(it, token.toString()) }
        })
        viewModel.errorState.observe(viewLifecycleOwner, GameFragmentObserver { ToastUtil.showMessage(it?.toString()) })
    }

    override fun initClick() {
        binding.btnStart.setOnClickListener { startGame() }
    }

    private fun goVip() {
        (activity as? MainActivity)?.goNativeTab("youliao")
    }

    /** 非会员看够广告数（LOOK_ADS 超过 numberOfAds）之前先弹看广告 */
    private fun startGame() {
        // Defaults to 3 without ad config. With that default, a missing LOOK_ADS reads as 1, 1 > 3
        // is false, and the ad dialog appears. Only a stored value of 4 or more skips it.
        val total = AppDataManager.getAdData()?.numberOfAds ?: 3
        if (App.isVip() || SpUtil.getInt(mContext, "LOOK_ADS", 1) > total) {
            showDownloadDialog()
            return
        }
        val dialog = AdsMainDialog(mContext)
        dialog.setTipListener(object : AdsMainDialog.TipListener {
            override fun sure() {
                AdShowManager.showRewardAd(activity, object : RewardAdStateDelegate(adsViewModel, AdTrigger.MAIN_REWARDED.value) {
                    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                        // The base delegate handles the close first; then the count grows only if
                        // the reward was earned, so closing the ad early adds nothing.
                        super.onAdClose(adEcpmInfo, transId)
                        if (isRewardArrived) dialog.addNum()
                    }
                }, App.isVip())
            }

            override fun vip() {
                // The dialog is dismissed before switching tabs.
                dialog.dismiss()
                goVip()
            }

            // Closing the ad dialog still opens the download dialog, with no count check.
            override fun close() = showDownloadDialog()
        })
        dialog.show()
    }

    private fun showDownloadDialog() {
        // The token request only starts when the dialog's start action fires. Its result arrives
        // via gameTokenResult.
        DownloadDialog(mContext, onStart = { viewModel.gameToken(App.instance.userInfo.id) }).show()
    }
}
