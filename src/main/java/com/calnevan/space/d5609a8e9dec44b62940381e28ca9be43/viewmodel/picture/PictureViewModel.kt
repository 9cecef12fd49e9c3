/*
 * Pages picture sets, optionally filtered by a name keyword, and loads one set by id, each posting
 * to its own LiveData with failures in errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.picture

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureListData

/**
 * 有料图集：分页列表（可按名称搜索）与单个图集
 */
class PictureViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoPictureListResult = MutableLiveData<VideoPictureListData>()
    val pictureDetailResult = MutableLiveData<VideoPictureItem>()

    fun youliaoCoimgHome(pageNo: Int, pageSize: Int, keyword: String) {
        launchRequest({
            // A null page is replaced by an empty VideoPictureListData, so the list observer still
            // gets an update.
            videoPictureListResult.value = videoRepository.youliaoCoimgHome(pageNo, pageSize, keyword) ?: VideoPictureListData()
        }, { errorState.value = it })
    }

    fun youliaoCoimgDetail(mid: String) {
        // A null detail posts nothing, unlike the list above: pictureDetailResult keeps its
        // previous value and its observer is not called.
        launchRequest({ videoRepository.youliaoCoimgDetail(mid)?.let { pictureDetailResult.value = it } },
            { errorState.value = it })
    }
}
