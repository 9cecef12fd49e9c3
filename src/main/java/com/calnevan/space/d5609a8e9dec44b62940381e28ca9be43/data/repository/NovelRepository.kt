/*
 * Forwards the novel endpoints one-to-one through the inherited request helper, using one lazily
 * built NovelApiService proxy. No result is transformed here.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.NovelCollectRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig

/**
 * 小说相关的数据源
 */
class NovelRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(NovelApiService::class.java) }

    suspend fun bookHome() = request { apiService.bookHome() }

    suspend fun novelDetails(id: String) = request { apiService.novelDetails(id) }

    /**
     * Both true and false go through this same call inside NovelCollectRequest, so one function
     * both adds and removes a collection entry.
     */
    suspend fun novelCollect(id: String, collect: Boolean) = request { apiService.novelCollect(NovelCollectRequest(id, collect)) }

    suspend fun novelClass() = request { apiService.novelClass() }

    /**
     * Both filters are nullable and passed through as given, so either one may be left out.
     */
    suspend fun novelList(className: String?, keyword: String?) = request { apiService.novelList(className, keyword) }

    suspend fun novelShelf(type: String) = request { apiService.novelShelf(type) }
}
