/*
 * Pages the watch history through findShelfList; a null page becomes an empty VideoTotalListData,
 * so a successful call always updates videoTotalListResult, while failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData

/**
 * 观看历史分页
 */
class VideoHistoryViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()

    fun findShelfList(pageNo: Int, pageSize: Int) {
        launchRequest({ videoTotalListResult.value = videoRepository.findShelfList(pageNo, pageSize) ?: VideoTotalListData() },
            { errorState.value = it })
    }
}
