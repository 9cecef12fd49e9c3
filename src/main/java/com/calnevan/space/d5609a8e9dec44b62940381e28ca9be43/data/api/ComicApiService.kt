/*
 * Declares the Retrofit GET calls for comic browsing: home page, label and class listings, hot and
 * keyword search, rankings and the private zone. Paged calls take pageNo and pageSize and return
 * ComicTotalListData. Search returns a plain ArrayList of ComicData with no paging.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.*
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ComicApiService {
    /**
     * One reply holds the banners, the three charts, the labels and the night activity.
     */
    @GET("api/comic/home")
    suspend fun home(): Response<BaseResponse<ComicHomeData>>

    @GET("api/comic/labelComics")
    suspend fun labelComics(@Query("labelId") labelId: String, @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<ComicTotalListData>>

    @GET("api/comic/class")
    suspend fun comicClass(): Response<BaseResponse<MutableList<ComicClassLabelData>>>

    /**
     * All six query values are non-null. Retrofit still sends an empty string as an empty
     * parameter; only null would leave the parameter out.
     */
    @GET("api/comic/classPage")
    suspend fun comicClassPage(
        @Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("types") types: String,
        @Query("serialize") serialize: String, @Query("sort") sort: String, @Query("classId") classId: String
    ): Response<BaseResponse<ComicTotalListData>>

    @GET("api/comic/searchHot")
    suspend fun searchHot(): Response<BaseResponse<MutableList<SearchHotListData>>>

    @GET("api/comic/search")
    suspend fun search(@Query("keyword") keyword: String): Response<BaseResponse<ArrayList<ComicData>>>

    /**
     * type and sort are free strings passed straight to the server.
     */
    @GET("api/comic/ranking")
    suspend fun ranking(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("type") type: String, @Query("sort") sort: String): Response<BaseResponse<ComicTotalListData>>

    @GET("api/comic/privateZone")
    suspend fun privateZone(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<ComicTotalListData>>
}
