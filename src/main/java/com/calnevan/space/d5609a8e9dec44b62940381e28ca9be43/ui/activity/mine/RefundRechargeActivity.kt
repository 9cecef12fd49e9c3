/*
 * Shows recharge packages to a user in the refund flow, so they can pay again for a package or go
 * on with the refund. The caller's RefundFlowData comes in through the intent and is handed back
 * unchanged. The price list from the view model fills packageList. selectedIndex is shared by the
 * item click listener, the observer, updateRechargeButton and gotoPay. Every path that ends the
 * page goes through finishWithContinue, which returns RESULT_OK plus a continue_refund flag. The
 * caller must read that flag, not the result code.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityRefundRechargeBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.BottomVipAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.RefundRetainDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.RefundRechargeViewModel

/**
 * 重新充值页。
 */
class RefundRechargeActivity : BaseActivity<ActivityRefundRechargeBinding, RefundRechargeViewModel>(), View.OnClickListener {

    /**
     * REQ_PAY ties the startActivityForResult call in gotoPay to the check in onActivityResult.
     * PURCHASE_SOURCE is sent to the pay page as purchaseSource.
     */
    companion object {
        private const val REQ_PAY = 2001
        private const val PURCHASE_SOURCE = "会员页"

        /**
         * Stores flow under "refund_flow_data", the same key that readFlowData reads and
         * finishWithContinue writes back.
         */
        fun intentOf(context: Context, flow: RefundFlowData): Intent {
            return Intent(context, RefundRechargeActivity::class.java)
                .putExtra("refund_flow_data", flow)
        }
    }

    private val TAG = "RefundRecharge"

    /**
     * Assigned once in initData and returned as is on every exit.
     */
    private lateinit var flow: RefundFlowData
    private var packageAdapter: BottomVipAdapter? = null
    private val packageList = mutableListOf<VIPCenterListData>()
    /**
     * Not range-checked when written. Readers use getOrNull, so an empty list or a stale index
     * gives null: the button is disabled and payment is skipped.
     */
    private var selectedIndex: Int = 0

    override fun getViewBinding(): ActivityRefundRechargeBinding = ActivityRefundRechargeBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<RefundRechargeViewModel> = RefundRechargeViewModel::class.java

    override fun initData() {
        // 下沉顶部 title 行
        setupWindowInsetsForTopBar()

        // When the extra is missing or of the wrong type, an empty RefundFlowData is used. This
        // keeps the lateinit set before finishWithContinue reads it.
        flow = readFlowData() ?: RefundFlowData()
        binding.title.text = "误充/充错了"

        // 充值套餐
        packageAdapter = BottomVipAdapter(this)
        binding.recyclerPackage.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerPackage.adapter = packageAdapter
        packageAdapter?.setOnItemClickListener(object : BottomVipAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, packageData: VIPCenterListData) {
                // A click only records the position and then refreshes the button's label and
                // enabled state.
                selectedIndex = position
                updateRechargeButton()
            }
        })

        // Stays disabled until priceListResult delivers at least one package.
        binding.btnRecharge.isEnabled = false
        binding.btnRecharge.setOnClickListener(this)
        binding.btnRefund.setOnClickListener(this)
        binding.back.setOnClickListener(this)

        // 加载充值套餐价格列表
        viewModel.loadPriceList()

        reportRefund(BehaviorTrigger.REFUND_RECHARGE_PAGE_SHOW)
    }

    /**
     * Every event uses the fixed page name and the trigger's value and desc. Only gotoPay passes a
     * contentDetail, with priceId and price.
     */
    private fun reportRefund(trigger: BehaviorTrigger, contentDetail: String = "") {
        viewModel.behaviorAdd(trigger.value, "other", "userClick", "重新充值页", trigger.desc, trigger.desc, contentDetail, "重新充值页", "")
    }

    override fun initObserver() {
        viewModel.priceListResult.observe(this) { list ->
            packageList.clear()
            packageList.addAll(list)
            packageAdapter?.setData(packageList)
            packageAdapter?.notifyDataSetChanged()
            // 默认选中
            val defaultIndex = packageList.indexOfFirst { it.selected }.takeIf { it >= 0 } ?: 0
            selectedIndex = defaultIndex
            binding.tvEmpty.isVisible = packageList.isNotEmpty().not()
            updateRechargeButton()
            LogUtil.d(TAG, "priceListResult -> size=${packageList.size}, selectedIndex=$selectedIndex")
        }
    }

    /**
     * A price of 30 gives "重新充值并支付 ￥30". A null price leaves nothing after ￥. With no selection,
     * the button shows the bare label and is disabled.
     */
    private fun updateRechargeButton() {
        val selected = packageList.getOrNull(selectedIndex)
        binding.btnRecharge.isEnabled = (selected != null)
        binding.btnRecharge.text = if (selected == null) {
            "重新充值并支付"
        } else {
            val price = selected.price
            "重新充值并支付 ￥${price ?: ""}"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_recharge -> gotoPay()
            R.id.btn_refund -> finishWithContinue(true)
            R.id.back -> showRetainDialog()
        }
    }

    /**
     * System back opens the same retain dialog as the back button instead of finishing.
     */
    override fun onBackPressed() {
        showRetainDialog()
    }

    private fun gotoPay() {
        // Does nothing while no valid package is selected.
        val selected = packageList.getOrNull(selectedIndex) ?: return
        reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE, "priceId=${selected.id},price=${selected.price}")
        val intent = Intent(this, VIPPayActivity::class.java)
            .putExtra("priceId", selected.id)
            .putExtra("purchaseSource", PURCHASE_SOURCE)
            .putExtra("sourceId", "0")
            .putExtra("price", selected.price)
            .putExtra("title", selected.title)
        startActivityForResult(intent, REQ_PAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment closes the page, with continue_refund false. A cancel keeps
        // the user here.
        if (requestCode == REQ_PAY && resultCode == Activity.RESULT_OK) {
            LogUtil.d(TAG, "onActivityResult -> pay success, back to order page")
            finishWithContinue(false)
        }
    }

    private fun showRetainDialog() {
        reportRefund(BehaviorTrigger.REFUND_RECHARGE_RETAIN_SHOW)
        // 用保存下来的"开通时间"计算已享用天数；预览数据仅作兜底
        val usedDaysComputed = refundUsedDaysOf(AppDataManager.refundActivateTime)
        val enjoyedDays = (usedDaysComputed ?: AppDataManager.refundPreview?.usedDays ?: 0).coerceAtLeast(0)
        RefundRetainDialog(this)
            .setEnjoyedDays(enjoyedDays)
            .setOnContinueMemberListener {
                reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE_KEEP)
                finishWithContinue(false)
            }
            .setOnStillRefundListener {
                reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE_GIVE_UP)
                finishWithContinue(true)
            }
            .show()
    }

    /**
     * true comes from the refund button or "still refund"; false comes from a successful payment
     * or "keep membership".
     */
    private fun finishWithContinue(continueRefund: Boolean) {
        val intent = Intent()
        intent.putExtra("refund_flow_data", flow)
        intent.putExtra("continue_refund", continueRefund)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun readFlowData(): RefundFlowData? {
        // API 33 and up uses the typed overload. Older versions use the untyped call with a safe
        // cast, which yields null when the extra is absent or mismatched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra("refund_flow_data", RefundFlowData::class.java)
        }
        @Suppress("DEPRECATION")
        val data = intent.getSerializableExtra("refund_flow_data")
        return data as? RefundFlowData
    }
}
