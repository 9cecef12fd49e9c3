/*
 * Loads hot search terms and keyword results for comics, and sends user behaviour records through
 * BehaviorRepository. A null search answer becomes an empty list, so the observer still gets an
 * update; behaviorAdd posts nothing back and shows only failures, through errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.*

/**
 * 漫画搜索：热门搜索词与关键字搜索
 */
class ComicSearchViewModel : BaseViewModel() {
    private val comicRepository by lazy { ComicRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val homeSearchRankingResult = MutableLiveData<MutableList<SearchHotListData>>()
    val homeComicSearchResult = MutableLiveData<ArrayList<ComicData>>()

    fun getHomeSearchRanking() {
        launchRequest({
            homeSearchRankingResult.value = comicRepository.searchHot() ?: mutableListOf()
        }, { errorState.value = it })
    }

    fun getHomeComicSearch(keyword: String) {
        launchRequest({
            homeComicSearchResult.value = comicRepository.search(keyword) ?: arrayListOf()
        }, { errorState.value = it })
    }

    /**
     * 实时更新行为参数
     */
    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String,
        behaviorTargetType: String, contentName: String, contentInfo: String, pageInfo: String, sourceInfo: String
    ) {
        launchRequestNoLoading({
            // All nine arguments are Strings passed in parameter order, so the compiler would not
            // catch two of them swapped; keep this order in step with behaviorAdd in the
            // repository.
            behaviorRepository.behaviorAdd(
                triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                contentName, contentInfo, pageInfo, sourceInfo
            )
        }, { errorState.value = it })
    }
}
