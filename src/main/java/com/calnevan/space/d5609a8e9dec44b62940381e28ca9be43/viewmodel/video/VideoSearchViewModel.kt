/*
 * Searches videos by keyword and posts the results; a null answer becomes an empty list, so no
 * hits and a null answer look the same to the observer, and failures land in errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData

/**
 * 按剧名搜索短剧
 */
class VideoSearchViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoSearchForResult = MutableLiveData<List<VideoData>>()

    fun videoSearchFor(keyword: String) {
        launchRequest({ videoSearchForResult.value = videoRepository.videoSearchFor(keyword) ?: arrayListOf() },
            { errorState.value = it })
    }
}
