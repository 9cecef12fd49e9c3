package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RoleCompanionStatusData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData

/**
 * 伴侣会员的数据源
 */
class VipRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    suspend fun roleCompanionStatus(): RoleCompanionStatusData? {
        val response = handleResult(requestIO { apiService.roleCompanionStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 是否已开通伴侣会员 */
    suspend fun roleCompanionPersonStatus(): Boolean? {
        val response = handleResult(requestIO { apiService.roleCompanionPersonStatus() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun roleCompanionPackages(): List<VIPCenterListData>? {
        val response = handleResult(requestIO { apiService.roleCompanionPackages() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
