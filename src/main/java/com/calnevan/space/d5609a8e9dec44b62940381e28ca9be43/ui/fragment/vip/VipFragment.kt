/*
 * Runs the VIP purchase tab. Packages from viewModel.packages fill packageList, which the
 * horizontal adapter shows, and one package is kept selected. The payment method is the selected
 * state of two buttons. MainActivity.onlyAliPay hides WeChat while the tab is visible and is reset
 * when the tab hides. gotoPay opens VIPPayActivity for a result. Success records the refund
 * activation time and refreshes the user; any other result shows a coupon dialog with a one-hour
 * deadline.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentVipBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.VIPPayActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.BottomVipAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.CouponDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.VipNoteDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.VipPrivilegeDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip.VipViewModel

/**
 * 有料页（会员）：套餐列表、支付方式、去支付；未支付时送限时优惠券
 */
class VipFragment : BaseFragment<FragmentVipBinding, VipViewModel>() {
    companion object {
        /**
         * Request code that onActivityResult matches to the pay screen.
         */
        private const val REQ_PAY = 1101
        /** 优惠券截止时间（毫秒），切换页面时的会员弹窗按它倒计时 */
        const val KEY_COUPON_TIME = "KEY_COUPON_TIME"
    }

    private val adsViewModel by lazy { App.adsViewModel }
    private var vipAdapter: BottomVipAdapter? = null
    /**
     * Filled in place, never replaced; the adapter received this same instance in initData.
     */
    private val packageList = mutableListOf<VIPCenterListData>()

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentVipBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = VipViewModel::class.java

    override fun initData() {
        vipAdapter = BottomVipAdapter(mContext)
        // Empty here; the packagesResult observer fills it later.
        vipAdapter?.setData(packageList)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = vipAdapter
        // Sets the payment buttons before packages load, so one method is selected from the start.
        applyPayWay()
        viewModel.packages()
    }

    override fun initObserver() {
        viewModel.packagesResult.observe(viewLifecycleOwner) { list ->
            packageList.clear()
            packageList.addAll(list)
            // If no package comes marked selected, the first one is, so gotoPay has a target. An
            // empty list leaves none selected.
            if (packageList.none { it.selected }) packageList.firstOrNull()?.selected = true
            vipAdapter?.notifyDataSetChanged()
        }
        viewModel.errorState.observe(viewLifecycleOwner) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.payAli.setOnClickListener { selectPayWay(true) }
        binding.payWx.setOnClickListener { selectPayWay(false) }
        binding.privilege.setOnClickListener { VipPrivilegeDialog(mContext).show() }
        binding.note.setOnClickListener { VipNoteDialog(mContext, getString(R.string.vip_note)).show() }
        binding.btnPay.setOnClickListener { gotoPay() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 只支付宝的限制只在这次打开有料页时有效
        if (hidden) MainActivity.onlyAliPay = false else applyPayWay()
    }

    private fun applyPayWay() {
        binding.payWx.isVisible = !MainActivity.onlyAliPay
        // If onlyAliPay is true, Alipay is selected and WeChat hidden. Otherwise a selected WeChat
        // stays selected, else Alipay is chosen. On first show, WeChat is not selected, so Alipay
        // wins.
        selectPayWay(MainActivity.onlyAliPay || !binding.payWx.isSelected)
    }

    /**
     * The two buttons always hold opposite states, so payWx alone decides the pay way.
     */
    private fun selectPayWay(ali: Boolean) {
        binding.payAli.isSelected = ali
        binding.payWx.isSelected = !ali
    }

    private fun gotoPay() {
        // With no selected package, the tap does nothing.
        val selected = packageList.find { it.selected } ?: return
        val intent = Intent(mContext, VIPPayActivity::class.java)
            .putExtra("priceId", selected.id)
            .putExtra("purchaseSource", "有料页")
            .putExtra("sourceId", "0")
            .putExtra("price", selected.price)
            .putExtra("title", selected.title)
            .putExtra("payWay", if (binding.payWx.isSelected) "wxpay" else "alipay")
        startActivityForResult(intent, REQ_PAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored.
        if (requestCode != REQ_PAY) return
        if (resultCode == Activity.RESULT_OK) {
            // On success the activation time is stored in AppDataManager and user info is
            // refreshed.
            AppDataManager.refundActivateTime = System.currentTimeMillis()
            viewModel.refreshUser()
        } else {
            // Any result other than OK, including backing out, leads to the coupon.
            showCouponDialog()
        }
    }

    /** 没有支付成功：送一小时的优惠券 */
    private fun showCouponDialog() {
        val now = System.currentTimeMillis()
        // The deadline moves only when it is unset (0) or past. At now = 1,000,000 ms with nothing
        // stored, it becomes 4,600,000. A second failure within the hour keeps that same deadline.
        if (SpUtil.getLong(mContext, KEY_COUPON_TIME, 0L) < now) SpUtil.putLong(mContext, KEY_COUPON_TIME, now + 60 * 60 * 1000L)
        val dialog = CouponDialog(mContext)
        dialog.setListener(object : CouponDialog.IClickListener {
            override fun onClick() {}
            override fun onClose() {}
            override fun onShow(feedContainer: ViewGroup) {
                // The coupon dialog's feed container gets a native ad, reported under
                // DIALOG_VIP_NATIVE.
                AdShowManager.showNativeAd(activity, feedContainer,
                    object : NativeAdStateDelegate(adsViewModel, AdTrigger.DIALOG_VIP_NATIVE.value) {}, App.isVip())
            }
        })
        dialog.show()
    }
}
