/*
 * Wraps the AI chat endpoints. Each method runs one AiApiService call inside BaseRepository's
 * request and returns the data that request yields. It keeps its own lazily created AiApiService,
 * separate from AiRepository's, though both come from the shared Retrofit instance. sceneEnter is
 * the only method that replaces a null result, using an empty SceneEnterData.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ChatRestoreRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.FeedbackRoleRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.SceneEnterData

/**
 * AI 伴侣聊天的数据源
 */
class ChatRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    /**
     * The return type is inferred from request, so it follows this endpoint's data type.
     */
    suspend fun roleCompanionList(targetAudience: Int) = request { apiService.roleCompanionList(targetAudience) }

    suspend fun chatLastSession() = request { apiService.chatLastSession() }

    /**
     * page and size are sent as the pageNo and pageSize query parameters.
     */
    suspend fun roleCompanionDetail(companionId: String, page: Int, size: Int) = request { apiService.roleCompanionDetail(companionId, page, size) }

    /** 场景不存在时服务端报错，所以成功时总有数据 */
    suspend fun sceneEnter(sceneId: String) = request { apiService.sceneEnter(sceneId) } ?: SceneEnterData()

    /**
     * Builds the ChatRestoreRequest body here so callers pass only plain strings. type is sent
     * exactly as given.
     */
    suspend fun chatRestore(companionId: String, type: String, ecpm: String, adUniqueId: String) =
        request { apiService.chatRestore(ChatRestoreRequest(companionId, type, ecpm, adUniqueId)) }

    /**
     * Wraps the two strings in a FeedbackRoleRequest body.
     */
    suspend fun feedbackRole(role: String, scene: String) = request { apiService.feedbackRole(FeedbackRoleRequest(role, scene)) }
}
