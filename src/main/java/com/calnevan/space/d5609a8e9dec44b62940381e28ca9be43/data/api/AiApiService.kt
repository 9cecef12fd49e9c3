/*
 * Declares the Retrofit calls behind the AI companion features: role and scene lists, chat history
 * and restore, role feedback, companion membership status and packages, and the drainage config.
 * Each call is a suspend function that returns Retrofit's Response around BaseResponse.
 * ChatRepository and AiRepository pass these calls to their request helper. The two request
 * classes at the end go out as JSON bodies.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.DrainageConfigVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RoleCompanionStatusData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.ChatLastSessionData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.CompanionListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.RoleCompanionDetailData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.SceneEnterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.TksyAiRoleSceneVO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * AI 伴侣相关接口（角色、场景、聊天、伴侣会员、引流配置）
 */
interface AiApiService {
    /**
     * Returns the whole list in one reply, since no paging parameters are sent.
     */
    @GET("api/ai/role/companion/list")
    suspend fun roleCompanionList(@Query("targetAudience") targetAudience: Int): Response<BaseResponse<List<CompanionListData>>>

    @GET("api/ai/chat/last/session")
    suspend fun chatLastSession(): Response<BaseResponse<ChatLastSessionData>>

    /**
     * companionId is a String here, while the list and session models carry Long ids, so callers
     * convert it first.
     */
    @GET("api/ai/role/companion/detail")
    suspend fun roleCompanionDetail(
        @Query("companionId") companionId: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int
    ): Response<BaseResponse<RoleCompanionDetailData>>

    /**
     * Each returned scene carries its own companionId, which is the id used to enter that scene's
     * dialogue.
     */
    @GET("api/ai/scene/list")
    suspend fun sceneList(@Query("roleId") roleId: Long): Response<BaseResponse<List<TksyAiRoleSceneVO>>>

    /**
     * ChatRepository replaces a null data field from this call with an empty SceneEnterData.
     */
    @GET("api/ai/scene/enter")
    suspend fun sceneEnter(@Query("sceneId") sceneId: String): Response<BaseResponse<SceneEnterData>>

    /**
     * The body carries the ad's ecpm and unique id together with the companion to restore.
     */
    @POST("api/ai/chat/restore")
    suspend fun chatRestore(@Body request: ChatRestoreRequest): Response<BaseResponse<String>>

    @POST("api/ai/feedback/role")
    suspend fun feedbackRole(@Body request: FeedbackRoleRequest): Response<BaseResponse<String>>

    /**
     * Sits under api/vip, not api/ai, and reports remaining chats plus the ad-based restore
     * allowance.
     */
    @GET("api/vip/role/companion/status")
    suspend fun roleCompanionStatus(): Response<BaseResponse<RoleCompanionStatusData>>

    /**
     * data is a bare Boolean, so a reply without data arrives as null, not false.
     */
    @GET("api/vip/role/companion/person/status")
    suspend fun roleCompanionPersonStatus(): Response<BaseResponse<Boolean>>

    @GET("api/vip/role/companion/packages")
    suspend fun roleCompanionPackages(): Response<BaseResponse<List<VIPCenterListData>>>

    /**
     * Sits under api/comic, although it belongs with the AI calls.
     */
    @GET("api/comic/drainage/config")
    suspend fun getDrainageConfig(): Response<BaseResponse<DrainageConfigVO>>
}

/** 看广告恢复聊天：type 为 "ad" */
data class ChatRestoreRequest(val companionId: String, val type: String, val ecpm: String, val adUniqueId: String)

/** 想要的角色与场景 */
data class FeedbackRoleRequest(val role: String, val scene: String)
