/*
 * Runs the "mine" tab. It shows the nickname and user ID, refreshes them whenever the tab is shown
 * again, and sends taps on its entries to activities, dialogs, or view-model calls. A non-VIP user
 * gets the newcomer dialog once, as long as the stored flag stays set. Refund flow: a tap calls
 * refundPreview, and the observer stores the preview and opens RefundRechargeActivity for a
 * result. If that returns OK with continue_refund, RefundAdDialog makes the user watch
 * flow.adCount ads before refundApply is sent with the order id. Three dialogs get a native ad in
 * their feed container through showDialogAd.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.mine

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentMineBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.MineAssetActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.RefundFlowData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.RefundRechargeActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.SettingActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.vip.ComicOutActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.vip.ExclusiveWallActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.LoadingDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.ChangeInfoDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.RefundAdDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.ShareDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.ComicLqflDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.FreeVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.XsflDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.MineViewModel

/**
 * 我的页：用户信息与各功能入口；新用户首次进入时弹新手福利
 */
class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>(), View.OnClickListener {
    companion object {
        /**
         * Request code that onActivityResult checks to recognise the refund screen's result.
         */
        private const val REQ_REFUND = 1201
        /**
         * Set to 1 once the newcomer dialog has been shown.
         */
        private const val KEY_XSFL_SHOWN = "KEY_XSFL_SHOWN"
    }

    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = MineViewModel::class.java

    override fun initData() {
        showUser()
        // The flag is written before the dialog appears, so it shows at most once even if it is
        // closed straight away. VIP users never set the flag, so a user who later loses VIP sees
        // it once.
        if (!App.isVip() && SpUtil.getInt(mContext, KEY_XSFL_SHOWN, 0) == 0) {
            SpUtil.putInt(mContext, KEY_XSFL_SHOWN, 1)
            XsflDialog(mContext, object : XsflDialog.IClickListener {
                // The dialog's feed container gets a native ad.
                override fun onShow(feedContainer: ViewGroup) = showDialogAd(feedContainer)
                override fun onClick() { (activity as? MainActivity)?.goNativeTab("youliao") }
                override fun onClose() {}
            }).show()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // initData runs once per view, but this runs on every show after a hide, so changes made
        // while the tab was hidden appear on return.
        if (!hidden) showUser()
    }

    private fun showUser() {
        binding.tvNickname.text = App.instance.userInfo.nickname
        // A null showUserId shows as just "ID:".
        binding.tvUserId.text = "ID:${App.instance.userInfo.showUserId.orEmpty()}"
    }

    override fun initObserver() {
        viewModel.refundPreviewResult.observe(viewLifecycleOwner) { preview ->
            preview ?: return@observe
            // Stored in AppDataManager before the recharge screen starts.
            AppDataManager.refundPreview = preview
            // A null orderId becomes an empty string. adCount travels with the flow and comes back
            // in onActivityResult as the number of ads needed.
            val flow = RefundFlowData(preview.orderId.orEmpty(), preview.adCount)
            // Opened for a result so onActivityResult can pick up the user's choice under
            // REQ_REFUND.
            startActivityForResult(RefundRechargeActivity.intentOf(mContext, flow), REQ_REFUND)
        }
        // A null result falls back to the default submitted message.
        viewModel.refundApplyResult.observe(viewLifecycleOwner) { ToastUtil.showMessage(it ?: "退款申请已提交") }
        // Any emitted value counts as success; its content is not read.
        viewModel.updateInfoResult.observe(viewLifecycleOwner) { ToastUtil.showMessage("修改成功") }
        viewModel.errorState.observe(viewLifecycleOwner) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        // All eight views share this fragment as their listener; onClick tells them apart by id.
        listOf(binding.setting, binding.asset, binding.wall, binding.comicOut, binding.refund, binding.share,
            binding.changeInfo, binding.freeVip).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.setting -> startActivity(Intent(mContext, SettingActivity::class.java))
            R.id.asset -> startActivity(Intent(mContext, MineAssetActivity::class.java))
            R.id.wall -> startActivity(Intent(mContext, ExclusiveWallActivity::class.java))
            // Tapping inside the dialog opens ComicOutActivity; its feed container gets a native
            // ad.
            R.id.comic_out -> ComicLqflDialog(mContext, object : ComicLqflDialog.IClickListener {
                override fun onClick() = startActivity(Intent(mContext, ComicOutActivity::class.java))
                override fun onClose() {}
                override fun onShow(feedContainer: ViewGroup) = showDialogAd(feedContainer)
            }).show()
            // Only starts the request; navigation happens in the refundPreviewResult observer.
            R.id.refund -> viewModel.refundPreview()
            R.id.share -> showShareDialog()
            // The two labels are the options in order: name1 sends gender "男" and name2 sends "女".
            // The result toast comes from updateInfoResult.
            R.id.change_info -> ChangeInfoDialog(mContext, "男", "女").apply {
                setTipListener(object : ChangeInfoDialog.TipListener {
                    override fun name1() = viewModel.updateInfo("gender", "男")
                    override fun name2() = viewModel.updateInfo("gender", "女")
                    override fun cancel() {}
                })
            }.show()
            // Tapping inside goes to the sdk tab of MainActivity; its feed container gets a native
            // ad.
            R.id.free_vip -> FreeVipDialog(mContext, object : FreeVipDialog.IClickListener {
                override fun onClick() { (activity as? MainActivity)?.goNativeTab("sdk") }
                override fun onClose() {}
                override fun onShow(feedContainer: ViewGroup) = showDialogAd(feedContainer)
            }).show()
        }
    }

    private fun showShareDialog() {
        // The share link is the share_url string formatted with the user id.
        val dialog = ShareDialog(mContext, getString(R.string.share_url, App.instance.userInfo.id))
        dialog.setTipListener(object : ShareDialog.TipListener {
            override fun sure() {}
            override fun adsShow(frameLayout: FrameLayout) {
                // A banner ad is placed in the frame layout that the dialog supplies, reported
                // under SHARE_BOTTOM.
                AdShowManager.showBannerAd(activity, frameLayout,
                    object : BannerAdStateDelegate(adsViewModel, AdTrigger.SHARE_BOTTOM.value) {}, App.isVip())
            }
        })
        dialog.show()
    }

    private fun showDialogAd(feedContainer: ViewGroup) {
        // Used by the newcomer, comic and free-VIP dialogs; all three are reported under the
        // DIALOG_VIP_NATIVE trigger.
        AdShowManager.showNativeAd(activity, feedContainer,
            object : NativeAdStateDelegate(adsViewModel, AdTrigger.DIALOG_VIP_NATIVE.value) {}, App.isVip())
    }

    /** 重新充值页返回：仍要退款时先看完广告再提交 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored.
        if (requestCode != REQ_REFUND || resultCode != Activity.RESULT_OK) return
        // Needs an explicit true. A missing intent or extra fails here, which also makes `data`
        // non-null below.
        if (data?.getBooleanExtra("continue_refund", false) != true) return
        @Suppress("DEPRECATION")
        val flow = data.getSerializableExtra("refund_flow_data") as? RefundFlowData ?: return
        // The ad count comes from the flow. refundApply is sent only after the ads, and its
        // message shows through refundApplyResult.
        RefundAdDialog(mContext, adsViewModel, LoadingDialog(mContext), flow.adCount)
            .setOnSubmitAfterAdListener { viewModel.refundApply(flow.orderId) }
            .show()
    }
}
