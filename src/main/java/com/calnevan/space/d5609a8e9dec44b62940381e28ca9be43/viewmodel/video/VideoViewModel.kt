/*
 * Loads the next batch of the recommended video feed, loads one video's details, and reports a
 * resource that failed to play; failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData

/**
 * 短剧推荐流与单部短剧
 */
class VideoViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoHomeListResult = MutableLiveData<List<VideoData>>()
    val videoDetailResult = MutableLiveData<VideoData>()

    /** 下一批推荐短剧 */
    fun videoHomeList() {
        // A null batch posts an empty list, so the feed observer is still updated.
        launchRequest({ videoHomeListResult.value = videoRepository.videoHomeList() ?: emptyList() },
            { errorState.value = it })
    }

    /** 上报播放失败的资源 */
    fun resourceAnomaly(videoId: String, chapterId: String, type: String) {
        // Nothing is posted on success.
        launchRequestNoLoading({ videoRepository.resourceAnomaly(videoId, chapterId, type) }, { errorState.value = it })
    }

    /** 短剧详情（服务端记入观看历史） */
    fun videoDetail(videoId: String) {
        // A null detail posts nothing, so videoDetailResult keeps the previous video.
        launchRequest({ videoRepository.videoDetail(videoId)?.let { videoDetailResult.value = it } },
            { errorState.value = it })
    }
}
