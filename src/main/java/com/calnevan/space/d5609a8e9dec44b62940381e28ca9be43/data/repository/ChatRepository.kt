package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ChatRestoreRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.FeedbackRoleRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.ChatLastSessionData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.CompanionListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.RoleCompanionDetailData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.SceneEnterData

/**
 * AI 伴侣聊天的数据源
 */
class ChatRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    suspend fun roleCompanionList(targetAudience: Int): List<CompanionListData>? {
        val response = handleResult(requestIO { apiService.roleCompanionList(targetAudience) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun chatLastSession(): ChatLastSessionData? {
        val response = handleResult(requestIO { apiService.chatLastSession() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun roleCompanionDetail(companionId: String, page: Int, size: Int): RoleCompanionDetailData? {
        val response = handleResult(requestIO { apiService.roleCompanionDetail(companionId, page, size) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 场景不存在时服务端报错，所以成功时总有数据 */
    suspend fun sceneEnter(sceneId: String): SceneEnterData {
        val response = handleResult(requestIO { apiService.sceneEnter(sceneId) })
        return checkResponse(response.code(), response.message(), response.body()) ?: SceneEnterData()
    }

    suspend fun chatRestore(companionId: String, type: String, ecpm: String, adUniqueId: String): String? {
        val response = handleResult(requestIO { apiService.chatRestore(ChatRestoreRequest(companionId, type, ecpm, adUniqueId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun feedbackRole(role: String, scene: String): String? {
        val response = handleResult(requestIO { apiService.feedbackRole(FeedbackRoleRequest(role, scene)) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
