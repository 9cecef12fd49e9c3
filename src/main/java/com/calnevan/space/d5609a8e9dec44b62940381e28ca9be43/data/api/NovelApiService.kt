/*
 * Declares the Retrofit calls for novels: home sections, details, collect state, the class list,
 * filtered listing and the user's shelf. novelList and novelShelf both return NovelListData. The
 * collect state travels as a Boolean in both NovelDetailsData and NovelCollectRequest.
 */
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

    /**
     * Sends the novel id and the wanted collect state as the JSON body.
     */
    @POST("api/novel/collect")
    suspend fun novelCollect(@Body request: NovelCollectRequest): Response<BaseResponse<Boolean>>

    /**
     * Class names come back as plain strings, the same kind of value novelList takes as className.
     */
    @GET("api/novel/class")
    suspend fun novelClass(): Response<BaseResponse<List<String>>>

    /** 按分类和关键字（书名或作者）查找，为空的不过滤 */
    @GET("api/novel/list")
    suspend fun novelList(@Query("className") className: String?, @Query("keyword") keyword: String?): Response<BaseResponse<NovelListData>>

    /** type：collect 收藏，history 读过的 */
    @GET("api/novel/shelf")
    suspend fun novelShelf(@Query("type") type: String): Response<BaseResponse<NovelListData>>
}

/**
 * collect holds the state to set rather than a toggle, so sending the same value twice asks for
 * the same result.
 */
data class NovelCollectRequest(val id: String, val collect: Boolean)
