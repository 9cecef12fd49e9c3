/*
 * Declares the Retrofit POST that uploads one user behavior record. BehaviorRequest holds nine
 * strings sent as the JSON body. The call returns the raw Response around a BaseResponse with
 * string data.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface BehaviorApiService {
    @POST("api/behavior/add")
    suspend fun behaviorAdd(@Body request: BehaviorRequest): Response<BaseResponse<String>>
}

/**
 * 行为上报参数，顺序与 BehaviorRepository.behaviorAdd 一致
 */
data class BehaviorRequest(
    val triggerPoint: String,
    val behaviorModule: String,
    val behaviorType: String,
    val behaviorTarget: String,
    val behaviorTargetType: String,
    val contentName: String,
    val contentDetail: String,
    val referer: String,
    val behaviorDetail: String
)
