/*
 * Pages through private-zone comics; a null page becomes an empty ComicTotalListData, so the
 * observer receives a value whenever the request succeeds, and a failure goes to errorState
 * instead.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

/**
 * 私密专区漫画（仅私密专区会员）
 */
class PrivateZoneViewModel : BaseViewModel() {
    private val comicRepository by lazy { ComicRepository() }

    val privateZoneResult = MutableLiveData<ComicTotalListData>()

    fun getPrivateZone(pageNo: Int, pageSize: Int) {
        launchRequest({
            privateZoneResult.value = comicRepository.privateZone(pageNo, pageSize) ?: ComicTotalListData()
        }, { errorState.value = it })
    }
}
