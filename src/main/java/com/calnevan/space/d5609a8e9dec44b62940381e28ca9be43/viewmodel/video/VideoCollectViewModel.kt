/*
 * Pages the user's favourite videos and deletes favourites. Null answers are replaced by an empty
 * list object or an empty string, so each observer gets a value on success; failures go to
 * errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VideoRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData

/**
 * 收藏分页
 */
class VideoCollectViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()

    fun getFindVideoCollectList(pageNo: Int, pageSize: Int) {
        launchRequest({ videoTotalListResult.value = videoRepository.findVideoCollectList(pageNo, pageSize) ?: VideoTotalListData() },
            { errorState.value = it })
    }

    val videoDeleteFavoritesResult = MutableLiveData<String>()

    /** 删除收藏，ids 形如 "[42]" */
    fun videoDeleteFavorites(ids: String) {
        // ids is one string already in bracketed list form, not a list; an empty string posted
        // here means the repository returned null.
        launchRequest({ videoDeleteFavoritesResult.value = videoRepository.videoDeleteFavorites(ids) ?: "" },
            { errorState.value = it })
    }
}
