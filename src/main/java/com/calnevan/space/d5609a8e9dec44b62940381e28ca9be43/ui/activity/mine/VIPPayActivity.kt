/*
 * Shows a membership price taken from intent extras, lets the user pick WeChat or Alipay, and
 * hands the purchase to BillingService.pay. The callback sets RESULT_OK or RESULT_CANCELED and
 * then finishes, so the caller learns the outcome only through its activity result. While
 * MainActivity.onlyAliPay is true, the WeChat option is hidden and never used.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import android.view.View
import billing.BillingService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVipPayBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity

/**
 * 会员支付：展示套餐与价格，选择支付方式后交给支付服务；只有支付成功才返回 RESULT_OK。
 * extras：priceId、purchaseSource、sourceId、price、title、payWay（wxpay 时选中微信，默认支付宝）
 */
class VIPPayActivity : BaseActivity<ActivityVipPayBinding, BaseViewModel>() {
    override fun getViewBinding() = ActivityVipPayBinding.inflate(layoutInflater)

    override fun getViewModelClass() = BaseViewModel::class.java

    /**
     * Reads any extra as text. A missing extras bundle, a missing key or a null value all give "",
     * so pay may be called with empty ids instead of failing here.
     */
    private fun extra(key: String) = intent.extras?.get(key)?.toString() ?: ""

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.title.text = extra("title")
        binding.price.text = "¥" + extra("price")
        // 只提供支付宝支付；否则选中传来的支付方式
        if (MainActivity.onlyAliPay) binding.wxPay.visibility = View.GONE
        else binding.wxPay.isChecked = extra("payWay") == "wxpay"
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.pay.setOnClickListener {
            // onlyAliPay is checked again here, so even a WeChat option left checked while hidden
            // still sends "alipay". Any state other than checked WeChat also gives "alipay".
            val channel = if (binding.wxPay.isChecked && !MainActivity.onlyAliPay) "wxpay" else "alipay"
            BillingService.pay(this, extra("priceId"), channel, extra("purchaseSource"), extra("sourceId")) { paid ->
                if (paid) {
                    setResult(RESULT_OK)
                } else {
                    ToastUtil.showMessage("支付失败")
                    // On failure a toast is shown and RESULT_CANCELED is reported. Both outcomes
                    // reach finish() below, so the page never stays open after a payment attempt.
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        }
    }
}
