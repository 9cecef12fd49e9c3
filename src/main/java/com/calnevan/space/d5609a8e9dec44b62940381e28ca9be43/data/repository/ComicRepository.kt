package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.DrainageConfigVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicDetailsApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicApiService
import retrofit2.Response
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.BookshelfApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicShelfDeleteRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClickData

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

    private val comicDetailsApi by lazy { RetrofitConfig.createService(ComicDetailsApiService::class.java) }

    private suspend fun <T> comicDetailsCall(block: suspend ComicDetailsApiService.() -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { comicDetailsApi.block() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun comicDetails(id: String): ComicDetailsData? = comicDetailsCall { comicDetails(id) }

    suspend fun comicChapter(chapterId: String): ComicChapterData? = comicDetailsCall { comicChapter(chapterId) }

    suspend fun comicComments(comicId: String): List<String>? = comicDetailsCall { comicComments(comicId) }

    /** 章节解锁广告看完后上报，解锁 chapterId */
    suspend fun serverCallback(ecpm: String, source: String, chapterId: String): String? =
        comicDetailsCall { serverCallback(mapOf("ecpm" to ecpm, "source" to source, "chapterId" to chapterId)) }

    suspend fun memberUserClicksOnChapter(memberId: String, chapterId: String, type: String): String? =
        comicDetailsCall { memberUserClicksOnChapter(mapOf("memberId" to memberId, "chapterId" to chapterId, "type" to type)) }

    /** 领取章节追加福利，返回解锁的章节 id */
    suspend fun chapterUnlockExtra(taskToken: String): String? = comicDetailsCall { chapterUnlockExtra(mapOf("taskToken" to taskToken)) }

    suspend fun hdUnlock(): String? = comicDetailsCall { hdUnlock(mapOf()) }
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
