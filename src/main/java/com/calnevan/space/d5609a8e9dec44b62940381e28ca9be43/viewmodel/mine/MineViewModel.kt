/*
 * Wraps three profile actions: a refund preview, a refund application for one order, and a
 * key/value profile update. Each posts the repository's nullable answer to its own LiveData and
 * stores failures in errorState. A null answer is posted as a value, so observers are called with
 * it and must handle null.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RefundPreview
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 我的页：退款与修改资料
 */
class MineViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val refundPreviewResult = MutableLiveData<RefundPreview?>()
    val refundApplyResult = MutableLiveData<String?>()
    val updateInfoResult = MutableLiveData<String?>()

    fun refundPreview() {
        launchRequest({ refundPreviewResult.value = mineRepository.refundPreview() }, { errorState.value = it })
    }

    fun refundApply(orderId: String) {
        launchRequest({ refundApplyResult.value = mineRepository.refundApply(orderId) }, { errorState.value = it })
    }

    fun updateInfo(key: String, value: String) {
        launchRequest({ updateInfoResult.value = mineRepository.updateInfo(key, value) }, { errorState.value = it })
    }
}
