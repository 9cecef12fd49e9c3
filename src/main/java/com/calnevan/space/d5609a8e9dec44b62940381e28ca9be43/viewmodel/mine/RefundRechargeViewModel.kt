/*
 * Loads the recharge packages through the same mineRepository.packages() call that VipViewModel
 * uses and posts the list to priceListResult; failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BehaviorViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 重新充值页：充值套餐
 */
class RefundRechargeViewModel : BehaviorViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val priceListResult = MutableLiveData<List<VIPCenterListData>>()

    fun loadPriceList() {
        launchRequest({ priceListResult.value = mineRepository.packages() }, { errorState.value = it })
    }
}
