/*
 * Adds two requests to BehaviorViewModel. Each writes the repository's string response to its own
 * LiveData and sends failures to errorState; the class is open so subclasses can add more.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BehaviorViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ChatRepository

/** 伴侣聊天：行为上报、看广告恢复聊天、角色反馈。 */
open class ChatViewModel : BehaviorViewModel() {
    /**
     * Protected and lazy, so subclasses share this one repository, created on first request.
     */
    protected val chatRepository: ChatRepository by lazy { ChatRepository() }

    val chatRestoreResult = MutableLiveData<String>()
    val feedbackRoleResult = MutableLiveData<String>()

    /** 看完广告后恢复聊天次数 */
    fun chatRestore(companionId: String, type: String, ecpm: String, adUniqueId: String) = launchRequest(
        request = { chatRestoreResult.value = chatRepository.chatRestore(companionId, type, ecpm, adUniqueId) },
        onFailed = { error -> errorState.value = error }
    )

    /** 反馈想要的角色与场景 */
    fun feedbackRole(role: String, scene: String) = launchRequest(
        request = { feedbackRoleResult.value = chatRepository.feedbackRole(role, scene) },
        onFailed = { error -> errorState.value = error }
    )
}
