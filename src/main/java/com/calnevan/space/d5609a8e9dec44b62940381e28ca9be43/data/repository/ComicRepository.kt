/*
 * Gathers the comic-side network calls in one class. Each suspend function builds the parameters
 * or body for one endpoint and runs that call through the inherited request helper, returning a
 * typed result that may be null. Four service proxies (AI, comic details, comic lists and
 * bookshelf) are each created through RetrofitConfig on first use, so a caller that touches only
 * one area never builds the others. Several bodies are plain string maps, and their keys must
 * match what the endpoint expects. The cached proxies are the only state kept between calls.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.DrainageConfigVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicDetailsApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.BookshelfApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.ComicShelfDeleteRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClickData

/**
 * 漫画相关的数据源
 */
class ComicRepository : BaseRepository() {
    /**
     * Built on first access by lazy, which is synchronized by default, so concurrent first calls
     * share one proxy.
     */
    private val aiApiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    /** 引流配置 */
    suspend fun getDrainageConfig(): DrainageConfigVO? = request { aiApiService.getDrainageConfig() }

    /**
     * Serves comic details, chapters, comments and every chapter-unlock report below.
     */
    private val comicDetailsApi by lazy { RetrofitConfig.createService(ComicDetailsApiService::class.java) }

    suspend fun comicDetails(id: String): ComicDetailsData? = request { comicDetailsApi.comicDetails(id) }

    suspend fun comicChapter(chapterId: String): ComicChapterData? = request { comicDetailsApi.comicChapter(chapterId) }

    suspend fun comicComments(comicId: String): List<String>? = request { comicDetailsApi.comicComments(comicId) }

    /** 章节解锁广告看完后上报，解锁 chapterId */
    suspend fun serverCallback(ecpm: String, source: String, chapterId: String): String? =
        request { comicDetailsApi.serverCallback(mapOf("ecpm" to ecpm, "source" to source, "chapterId" to chapterId)) }

    /**
     * Reports a member's chapter click as a map body keyed memberId, chapterId and type, so
     * renaming a key changes the request.
     */
    suspend fun memberUserClicksOnChapter(memberId: String, chapterId: String, type: String): String? =
        request { comicDetailsApi.memberUserClicksOnChapter(mapOf("memberId" to memberId, "chapterId" to chapterId, "type" to type)) }

    /** 领取章节追加福利，返回解锁的章节 id */
    suspend fun chapterUnlockExtra(taskToken: String): String? = request { comicDetailsApi.chapterUnlockExtra(mapOf("taskToken" to taskToken)) }

    /**
     * Sends an empty map as the body, so the call carries no comic or chapter id.
     */
    suspend fun hdUnlock(): String? = request { comicDetailsApi.hdUnlock(mapOf()) }
    /**
     * Serves the read-only lists for home, labels, classes, search, ranking and the private zone.
     * Their return types are inferred from ComicApiService, so changing a service signature
     * changes these functions too.
     */
    private val comicApi by lazy { RetrofitConfig.createService(ComicApiService::class.java) }

    suspend fun home() = request { comicApi.home() }
    /**
     * pageNo and pageSize are passed through unchanged. ComicClassActivity starts at page 1 with a
     * size of 9.
     */
    suspend fun labelComics(labelId: String, pageNo: Int, pageSize: Int) = request { comicApi.labelComics(labelId, pageNo, pageSize) }
    suspend fun comicClass() = request { comicApi.comicClass() }
    /**
     * Empty strings for types, serialize and sort are sent as given. ComicClassActivity sends all
     * three empty and filters only by classId.
     */
    suspend fun comicClassPage(pageNo: Int, pageSize: Int, types: String, serialize: String, sort: String, classId: String) =
        request { comicApi.comicClassPage(pageNo, pageSize, types, serialize, sort, classId) }
    suspend fun searchHot() = request { comicApi.searchHot() }
    suspend fun search(keyword: String) = request { comicApi.search(keyword) }
    suspend fun ranking(pageNo: Int, pageSize: Int, type: String, sort: String) = request { comicApi.ranking(pageNo, pageSize, type, sort) }
    suspend fun privateZone(pageNo: Int, pageSize: Int) = request { comicApi.privateZone(pageNo, pageSize) }
    /**
     * Bookshelf proxy, also used for the click report at the end of the class.
     */
    private val bookshelfApiService by lazy { RetrofitConfig.createService(BookshelfApiService::class.java) }

    /** 书架的一页，type：collect 收藏，history 阅读历史 */
    suspend fun findComicShelf(type: String, pageNo: Int, pageSize: Int): ComicBookshelfData? = request { bookshelfApiService.findComicShelf(type, pageNo, pageSize) }

    /** 从书架删除，返回删除的条数 */
    suspend fun deleteComicShelf(type: String, ids: List<String>): Int? = request { bookshelfApiService.deleteComicShelf(ComicShelfDeleteRequest(type, ids)) }

    /**
     * Records a user's click on a comic together with its source label, and returns the server's
     * click data or null.
     */
    suspend fun comicUserClicksOnComic(id: String, source: String): ComicClickData? = request { bookshelfApiService.comicUserClicksOnComic(id, source) }
}
