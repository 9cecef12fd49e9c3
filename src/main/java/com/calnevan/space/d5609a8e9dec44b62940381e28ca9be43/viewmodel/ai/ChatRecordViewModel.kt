/*
 * Loads one page of companion chat records into roleCompanionDetailResult and sends errors to
 * errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.RoleCompanionDetailData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ChatRepository

/** 聊天记录。 */
class ChatRecordViewModel : BaseViewModel() {
    private val chatRepository by lazy { ChatRepository() }

    val roleCompanionDetailResult = MutableLiveData<RoleCompanionDetailData>()

    /** companionId 为空时取全部伴侣的记录 */
    fun roleCompanionDetail(companionId: String, page: Int, size: Int) {
        launchRequest(
            request = { roleCompanionDetailResult.value = chatRepository.roleCompanionDetail(companionId, page, size) ?: RoleCompanionDetailData() },
            onFailed = { error -> errorState.value = error }
        )
    }
}
