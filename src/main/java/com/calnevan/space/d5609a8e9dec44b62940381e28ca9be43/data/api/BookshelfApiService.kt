/*
 * Declares the Retrofit calls for the comic bookshelf: a paged read of favorites or reading
 * history, a batch delete, and a click report that returns the comic's shelf info. The type string
 * picks which shelf list a read or delete works on.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClickData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookshelfApiService {
    /** type：collect 收藏，history 阅读历史 */
    @GET("api/comic/findComicShelf")
    suspend fun findComicShelf(
        @Query("type") type: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseResponse<ComicBookshelfData>>

    /**
     * Removes every id in ids from the list named by type in one request.
     */
    @POST("api/comic/deleteShelf")
    suspend fun deleteComicShelf(@Body request: ComicShelfDeleteRequest): Response<BaseResponse<Int>>

    /**
     * source is passed through as a query string, and the reply wraps the comic in
     * ComicClickData.comicInfo.
     */
    @GET("api/comic/userClicksOnComic")
    suspend fun comicUserClicksOnComic(
        @Query("id") id: String,
        @Query("source") source: String
    ): Response<BaseResponse<ComicClickData>>
}

/**
 * 从书架删除
 */
data class ComicShelfDeleteRequest(val type: String, val ids: List<String>)
