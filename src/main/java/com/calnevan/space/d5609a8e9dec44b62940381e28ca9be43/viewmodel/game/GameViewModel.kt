/*
 * Requests the game token for a user and posts it, null included, to gameTokenResult, so an
 * observer must handle a null token; failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.game

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 活动页：进入游戏的令牌
 */
class GameViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val gameTokenResult = MutableLiveData<String?>()

    fun gameToken(userId: String) {
        launchRequest({ gameTokenResult.value = mineRepository.gameToken(userId) }, { errorState.value = it })
    }
}
