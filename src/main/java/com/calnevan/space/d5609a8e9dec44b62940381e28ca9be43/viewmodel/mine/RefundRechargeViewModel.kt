package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 重新充值页：充值套餐
 */
class RefundRechargeViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val priceListResult = MutableLiveData<List<VIPCenterListData>>()

    fun loadPriceList() {
        launchRequest({ priceListResult.value = mineRepository.packages() }, { errorState.value = it })
    }

    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String,
        behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String
    ) {
        launchRequestNoLoading(request = {
            behaviorRepository.behaviorAdd(triggerPoint, behaviorModule, behaviorType, behaviorTarget,
                behaviorTargetType, contentName, contentDetail, referer, behaviorDetail)
        })
    }
}
