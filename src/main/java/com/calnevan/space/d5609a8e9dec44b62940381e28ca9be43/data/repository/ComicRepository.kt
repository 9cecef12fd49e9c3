package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.BookshelfApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicShelfDeleteRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClickData

/**
 * 漫画相关的数据源
 */
class ComicRepository : BaseRepository() {
    private val bookshelfApiService by lazy { RetrofitConfig.createService(BookshelfApiService::class.java) }

    /** 书架的一页，type：collect 收藏，history 阅读历史 */
    suspend fun findComicShelf(type: String, pageNo: Int, pageSize: Int): ComicBookshelfData? {
        val response = handleResult(requestIO { bookshelfApiService.findComicShelf(type, pageNo, pageSize) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 从书架删除，返回删除的条数 */
    suspend fun deleteComicShelf(type: String, ids: List<String>): Int? {
        val response = handleResult(requestIO { bookshelfApiService.deleteComicShelf(ComicShelfDeleteRequest(type, ids)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun comicUserClicksOnComic(id: String, source: String): ComicClickData? {
        val response = handleResult(requestIO { bookshelfApiService.comicUserClicksOnComic(id, source) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
