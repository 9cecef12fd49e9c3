package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelCollectRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelHomeData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelListData

/**
 * 小说相关的数据源
 */
class NovelRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(NovelApiService::class.java) }

    suspend fun bookHome(): NovelHomeData? {
        val response = handleResult(requestIO { apiService.bookHome() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun novelDetails(id: String): NovelDetailsData? {
        val response = handleResult(requestIO { apiService.novelDetails(id) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun novelCollect(id: String, collect: Boolean): Boolean? {
        val response = handleResult(requestIO { apiService.novelCollect(NovelCollectRequest(id, collect)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun novelClass(): List<String>? {
        val response = handleResult(requestIO { apiService.novelClass() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun novelList(className: String?, keyword: String?, pageNo: Int, pageSize: Int): NovelListData? {
        val response = handleResult(requestIO { apiService.novelList(className, keyword, pageNo, pageSize) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun novelShelf(type: String, pageNo: Int, pageSize: Int): NovelListData? {
        val response = handleResult(requestIO { apiService.novelShelf(type, pageNo, pageSize) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
