/*
 * Declares the Retrofit calls for a comic's detail page: details with the chapter list, one
 * chapter's pages, comment strings, and four POST calls that unlock content or report to the
 * server. The POST calls take an untyped Map<String, String> body, so the compiler does not check
 * field names and they must match what the server reads.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicDetailsData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 漫画详情页：详情、章节、弹幕评论与各种解锁
 */
interface ComicDetailsApiService {
    @GET("api/comic/details")
    suspend fun comicDetails(@Query("id") id: String): Response<BaseResponse<ComicDetailsData>>

    /**
     * A chapter is looked up by its id alone, and a non-null taskToken in the result marks a
     * chapter reward.
     */
    @GET("api/comic/chapter")
    suspend fun comicChapter(@Query("chapterId") chapterId: String): Response<BaseResponse<ComicChapterData>>

    @GET("api/comic/comments")
    suspend fun comicComments(@Query("comicId") comicId: String): Response<BaseResponse<List<String>>>

    /**
     * The caller picks the body keys, and the reply carries only a string.
     */
    @POST("api/comic/ad/callback")
    suspend fun serverCallback(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @POST("api/comic/member/chapter")
    suspend fun memberUserClicksOnChapter(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @POST("api/comic/chapter/extra")
    suspend fun chapterUnlockExtra(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @POST("api/comic/hd/unlock")
    suspend fun hdUnlock(@Body body: Map<String, String>): Response<BaseResponse<String>>
}
