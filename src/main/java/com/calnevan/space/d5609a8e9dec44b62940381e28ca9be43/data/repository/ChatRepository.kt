package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ChatRestoreRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.FeedbackRoleRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.SceneEnterData
import retrofit2.Response

/**
 * AI 伴侣聊天的数据源
 */
class ChatRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    private suspend fun <T> call(request: suspend AiApiService.() -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { apiService.request() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun roleCompanionList(targetAudience: Int) = call { roleCompanionList(targetAudience) }

    suspend fun chatLastSession() = call { chatLastSession() }

    suspend fun roleCompanionDetail(companionId: String, page: Int, size: Int) = call { roleCompanionDetail(companionId, page, size) }

    /** 场景不存在时服务端报错，所以成功时总有数据 */
    suspend fun sceneEnter(sceneId: String) = call { sceneEnter(sceneId) } ?: SceneEnterData()

    suspend fun chatRestore(companionId: String, type: String, ecpm: String, adUniqueId: String) =
        call { chatRestore(ChatRestoreRequest(companionId, type, ecpm, adUniqueId)) }

    suspend fun feedbackRole(role: String, scene: String) = call { feedbackRole(FeedbackRoleRequest(role, scene)) }
}
