/*
 * Loads one page of a ranking list chosen by type and sort, and passes on only the answer of the
 * most recent call.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

/**
 * 排行榜：按类型（danman、hanman）与排序（ri、yue、zong）取榜单
 */
class ComicRankingViewModel : BaseViewModel() {
    private val comicRepository by lazy { ComicRepository() }

    val comicMangaRankingResult = MutableLiveData<ComicTotalListData>()
    private var latestRequest = 0

    /** Only the latest request's list is given on: a late answer for another tab or sort is dropped. */
    fun getComicMangaRanking(pageNo: Int, pageSize: Int, type: String, sort: String) {
        // Each call takes the next number, and an answer whose number no longer equals
        // latestRequest is dropped. Example: calls 1 and 2 run together and 1 answers last; 1
        // differs from 2, so its list is discarded. Failures are not filtered this way and still
        // reach errorState.
        val request = ++latestRequest
        launchRequest({
            val data = comicRepository.ranking(pageNo, pageSize, type, sort) ?: ComicTotalListData()
            if (request == latestRequest) comicMangaRankingResult.value = data
        }, { errorState.value = it })
    }
}
