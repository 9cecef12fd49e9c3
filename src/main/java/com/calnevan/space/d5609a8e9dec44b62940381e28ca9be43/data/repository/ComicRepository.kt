package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.DrainageConfigVO

/**
 * 漫画相关的数据源
 */
class ComicRepository : BaseRepository() {
    private val aiApiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    /** 引流配置 */
    suspend fun getDrainageConfig(): DrainageConfigVO? {
        val response = handleResult(requestIO { aiApiService.getDrainageConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
