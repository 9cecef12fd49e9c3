/*
 * Sends the unbind-phone request for a user and posts the repository's nullable answer, null
 * included, to unbindResult, so the observer must handle null; failures land in errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 设置页与解绑手机
 */
class SettingViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val unbindResult = MutableLiveData<String?>()

    fun unbindPhone(userId: String) {
        launchRequest({ unbindResult.value = mineRepository.unbindPhone(userId) }, { errorState.value = it })
    }
}
