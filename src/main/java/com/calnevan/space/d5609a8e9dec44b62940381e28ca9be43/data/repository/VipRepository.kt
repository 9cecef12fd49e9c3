/*
 * Reads role-companion membership data from AiApiService: the general status, the user's own
 * status and the package list. ComicRepository uses the same service for its drainage config.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig

/**
 * 伴侣会员的数据源
 */
class VipRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    suspend fun roleCompanionStatus() = request { apiService.roleCompanionStatus() }

    /** 是否已开通伴侣会员 */
    suspend fun roleCompanionPersonStatus() = request { apiService.roleCompanionPersonStatus() }

    suspend fun roleCompanionPackages() = request { apiService.roleCompanionPackages() }
}
