/*
 * Sends one user-behavior record to the server and returns the string result. behaviorAdd packs
 * its nine arguments into a request, runs the call through the base class's requestIO and
 * handleResult, then hands the status code, message and body to checkResponse.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.BehaviorApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.BehaviorRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response

/**
 * 行为数据相关的数据源
 */
class BehaviorRepository : BaseRepository() {
    /**
     * Built lazily, so the Retrofit service is only created on the first behaviorAdd call.
     */
    private val apiService by lazy { RetrofitConfig.createService(BehaviorApiService::class.java) }

    suspend fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ): String? {
        // Arguments are passed by position, and all are Strings, so reordering them still compiles
        // but fills the wrong request fields.
        val behaviorRequest = BehaviorRequest(
            triggerPoint,
            behaviorModule,
            behaviorType,
            behaviorTarget,
            behaviorTargetType,
            contentName,
            contentDetail,
            referer,
            behaviorDetail
        )
        val response: Response<BaseResponse<String>> = handleResult(requestIO {
            apiService.behaviorAdd(behaviorRequest)
        })
        // The returned value, possibly null, is whatever checkResponse derives from code, message
        // and body.
        return checkResponse(response.code(), response.message(), response.body())
    }
}
