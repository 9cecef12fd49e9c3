/*
 * Declares the Retrofit POST that reports one ad behavior event. It sends AdBehaviorRequest as the
 * JSON body and returns the raw Response around a BaseResponse with string data, so the caller
 * checks the HTTP status and the server code.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AdApiService {
    @POST("api/ad/behavior")
    suspend fun uploadAdBehavior(@Body request: AdBehaviorRequest): Response<BaseResponse<String>>
}

/**
 * 广告行为上报参数
 */
data class AdBehaviorRequest(
    val groupId: String,
    val triggerPoint: String,
    val behaviorType: Int,
    val packageName: String,
    val lookAdNum: Int,
    val isPreAd: Boolean,
    val adUniqueId: String?,
    val adType: Int,
    val placementId: String?,
    val requestId: String?,
    val ecpm: String?
)
