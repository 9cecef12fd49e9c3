package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response

/**
 * 伴侣会员的数据源
 */
class VipRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    private suspend fun <T> call(request: suspend AiApiService.() -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { apiService.request() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun roleCompanionStatus() = call { roleCompanionStatus() }

    /** 是否已开通伴侣会员 */
    suspend fun roleCompanionPersonStatus() = call { roleCompanionPersonStatus() }

    suspend fun roleCompanionPackages() = call { roleCompanionPackages() }
}
