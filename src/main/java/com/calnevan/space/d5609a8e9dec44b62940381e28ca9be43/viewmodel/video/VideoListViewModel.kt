/*
 * Pages the full video list; a null page is replaced with an empty VideoTotalListData, so the
 * observer is updated on every success, and failures are stored in errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData

/**
 * 全网短剧分页
 */
class VideoListViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()

    fun getFindVideoList(pageNo: Int, pageSize: Int) {
        launchRequest({ videoTotalListResult.value = videoRepository.findVideoList(pageNo, pageSize) ?: VideoTotalListData() },
            { errorState.value = it })
    }
}
