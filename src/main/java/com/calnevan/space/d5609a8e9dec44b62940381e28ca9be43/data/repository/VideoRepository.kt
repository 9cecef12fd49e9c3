/*
 * Wraps the short-drama and picture-set endpoints. Unlike the other repositories, every public
 * function here goes through the private call helper. That helper runs one VideoApiService method
 * with the proxy as receiver, passes the call through requestIO and handleResult, then hands the
 * HTTP code, message and body to checkResponse and returns its result. The service methods must
 * therefore return a Response of BaseResponse, and each public function only picks the method and
 * its arguments.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.VideoApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData
import retrofit2.Response

/**
 * 短剧与图集的数据源
 */
class VideoRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(VideoApiService::class.java) }

    /**
     * block is a receiver lambda, so call { videoDetail(id) } means apiService.videoDetail(id). T
     * is the payload type inside BaseResponse and sets each public function's return type.
     */
    private suspend fun <T> call(block: suspend VideoApiService.() -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { apiService.block() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun videoHomeList(): List<VideoData>? = call { videoHomeList() }

    /**
     * The three values go as a map body keyed videoId, chapterId and type.
     */
    suspend fun resourceAnomaly(videoId: String, chapterId: String, type: String): String? =
        call { resourceAnomaly(mapOf("videoId" to videoId, "chapterId" to chapterId, "type" to type)) }

    suspend fun videoDetail(videoId: String): VideoData? = call { videoDetail(videoId) }

    suspend fun findVideoList(pageNo: Int, pageSize: Int): VideoTotalListData? = call { findVideoList(pageNo, pageSize) }

    suspend fun videoSearchFor(keyword: String): ArrayList<VideoData>? = call { videoSearchFor(keyword) }

    suspend fun findShelfList(pageNo: Int, pageSize: Int): VideoTotalListData? = call { findShelfList(pageNo, pageSize) }

    suspend fun findVideoCollectList(pageNo: Int, pageSize: Int): VideoTotalListData? =
        call { findVideoCollectList(pageNo, pageSize) }

    /**
     * ids is one string, not a list, so the caller must join several ids before passing them.
     */
    suspend fun videoDeleteFavorites(ids: String): String? = call { videoDeleteFavorites(mapOf("ids" to ids)) }

    suspend fun youliaoCoimgHome(pageNo: Int, pageSize: Int, keyword: String): VideoPictureListData? =
        call { youliaoCoimgHome(pageNo, pageSize, keyword) }

    suspend fun youliaoCoimgDetail(mid: String): VideoPictureItem? = call { youliaoCoimgDetail(mid) }
}
