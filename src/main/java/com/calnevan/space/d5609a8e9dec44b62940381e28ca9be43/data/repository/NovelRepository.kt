package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelCollectRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response

/**
 * 小说相关的数据源
 */
class NovelRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(NovelApiService::class.java) }

    private suspend fun <T> call(request: suspend () -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { request() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun bookHome() = call { apiService.bookHome() }

    suspend fun novelDetails(id: String) = call { apiService.novelDetails(id) }

    suspend fun novelCollect(id: String, collect: Boolean) = call { apiService.novelCollect(NovelCollectRequest(id, collect)) }

    suspend fun novelClass() = call { apiService.novelClass() }

    suspend fun novelList(className: String?, keyword: String?) = call { apiService.novelList(className, keyword) }

    suspend fun novelShelf(type: String) = call { apiService.novelShelf(type) }
}
