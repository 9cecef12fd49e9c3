package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelHomeData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NovelApiService {
    @GET("api/novel/home")
    suspend fun bookHome(): Response<BaseResponse<NovelHomeData>>

    @GET("api/novel/details")
    suspend fun novelDetails(@Query("id") id: String): Response<BaseResponse<NovelDetailsData>>

    @POST("api/novel/collect")
    suspend fun novelCollect(@Body request: NovelCollectRequest): Response<BaseResponse<Boolean>>

    @GET("api/novel/class")
    suspend fun novelClass(): Response<BaseResponse<List<String>>>

    /** 按分类和/或关键字查找，参数为空时不过滤 */
    @GET("api/novel/list")
    suspend fun novelList(
        @Query("className") className: String?,
        @Query("keyword") keyword: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseResponse<NovelListData>>

    /** type：collect 收藏，history 书架（读过的） */
    @GET("api/novel/shelf")
    suspend fun novelShelf(
        @Query("type") type: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseResponse<NovelListData>>
}

/**
 * 收藏或取消收藏
 */
data class NovelCollectRequest(val id: String, val collect: Boolean)
