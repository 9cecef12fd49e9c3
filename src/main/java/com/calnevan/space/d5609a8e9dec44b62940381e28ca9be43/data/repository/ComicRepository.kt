package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import retrofit2.Response

/**
 * 漫画相关的数据源
 */
class ComicRepository : BaseRepository() {
    private val comicApi by lazy { RetrofitConfig.createService(ComicApiService::class.java) }

    private suspend fun <T> comicRequest(block: suspend (ComicApiService) -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { block(comicApi) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun home() = comicRequest { it.home() }
    suspend fun labelComics(labelId: String, pageNo: Int, pageSize: Int) = comicRequest { it.labelComics(labelId, pageNo, pageSize) }
    suspend fun comicClass() = comicRequest { it.comicClass() }
    suspend fun comicClassPage(pageNo: Int, pageSize: Int, types: String, serialize: String, sort: String, classId: String) =
        comicRequest { it.comicClassPage(pageNo, pageSize, types, serialize, sort, classId) }
    suspend fun searchHot() = comicRequest { it.searchHot() }
    suspend fun search(keyword: String) = comicRequest { it.search(keyword) }
    suspend fun ranking(pageNo: Int, pageSize: Int, type: String, sort: String) = comicRequest { it.ranking(pageNo, pageSize, type, sort) }
    suspend fun privateZone(pageNo: Int, pageSize: Int) = comicRequest { it.privateZone(pageNo, pageSize) }
}
