/*
 * Loads the membership packages into packagesResult and reloads the current user into
 * App.instance.userInfo, with failures in errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.UserRepository

/**
 * 有料页：会员套餐
 */
class VipViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val packagesResult = MutableLiveData<List<VIPCenterListData>>()

    fun packages() {
        launchRequest({ packagesResult.value = mineRepository.packages() }, { errorState.value = it })
    }

    /** 支付后重新读取用户的会员状态 */
    fun refreshUser() {
        // A new UserRepository is made on each call; a null answer leaves App.instance.userInfo
        // unchanged, so the old membership state stays until a later refresh succeeds.
        launchRequest({ UserRepository().userInfo()?.let { App.instance.userInfo = it } }, { errorState.value = it })
    }
}
