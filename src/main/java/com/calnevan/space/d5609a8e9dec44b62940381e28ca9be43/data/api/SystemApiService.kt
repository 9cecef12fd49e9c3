/*
 * Declares the two Retrofit GETs for app-wide settings. One returns the system info that
 * AppDataManager keeps in systemInfoData. The other returns the AI chat landing page address as
 * bare string data.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.SystemInfoData
import retrofit2.Response
import retrofit2.http.GET

interface SystemApiService {
    @GET("api/system/info")
    suspend fun systemInfo(): Response<BaseResponse<SystemInfoData>>

    /** AI 聊天落地页地址 */
    @GET("api/system/ai/chat/landing/url")
    suspend fun aiChatLandingUrl(): Response<BaseResponse<String>>
}
