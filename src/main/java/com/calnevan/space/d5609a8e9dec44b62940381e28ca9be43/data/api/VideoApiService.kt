/*
 * Declares the Retrofit calls for short videos and picture sets: home feed, detail, paged list,
 * search, watch history, favorites and their deletion, anomaly reports, and the picture-set list
 * and detail. Paged video calls share VideoTotalListData. Picture sets use VideoPictureListData
 * and VideoPictureItem. The two POST calls take a Map<String, String> body whose keys the caller
 * supplies.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoApiService {
    /**
     * The home feed is one unpaged list of VideoData.
     */
    @GET("api/video/home")
    suspend fun videoHomeList(): Response<BaseResponse<List<VideoData>>>

    @POST("api/video/anomaly")
    suspend fun resourceAnomaly(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @GET("api/video/detail")
    suspend fun videoDetail(@Query("videoId") videoId: String): Response<BaseResponse<VideoData>>

    /**
     * pageNo and pageSize go out as query parameters, and the reply echoes them in
     * VideoTotalListData.
     */
    @GET("api/video/list")
    suspend fun findVideoList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<VideoTotalListData>>

    /**
     * Search is unpaged and returns a plain ArrayList, unlike findVideoList.
     */
    @GET("api/video/search")
    suspend fun videoSearchFor(@Query("keyword") keyword: String): Response<BaseResponse<ArrayList<VideoData>>>

    /**
     * Reads the paged watch history from the api/video/history path.
     */
    @GET("api/video/history")
    suspend fun findShelfList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<VideoTotalListData>>

    @GET("api/video/favorites")
    suspend fun findVideoCollectList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Response<BaseResponse<VideoTotalListData>>

    /**
     * Deletes favorites by whatever keys the caller puts in the map, and the reply carries only a
     * string.
     */
    @POST("api/video/favorites/delete")
    suspend fun videoDeleteFavorites(@Body body: Map<String, String>): Response<BaseResponse<String>>

    /**
     * keyword is non-null, so an empty string is still sent as a parameter.
     */
    @GET("api/youliao/coimg/home")
    suspend fun youliaoCoimgHome(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("keyword") keyword: String): Response<BaseResponse<VideoPictureListData>>

    /**
     * Looked up by mid. The detail fills VideoPictureItem.images, which list items may leave null.
     */
    @GET("api/youliao/coimg/detail")
    suspend fun youliaoCoimgDetail(@Query("mid") mid: String): Response<BaseResponse<VideoPictureItem>>
}
