/*
 * Covers the novel pages: home, details, categories, a list by category or keyword, the shelf, and
 * toggling a favourite. Each is a single repository call whose result is posted to a LiveData,
 * with failures in errorState. novelList and novelShelf both post to novelListResult, so one
 * observer serves both and it shows whichever call finished last; a screen using both cannot tell
 * from the value which call produced it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelHomeData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.NovelRepository

/**
 * 小说首页、详情、分类、搜索、收藏与书架
 */
class NovelViewModel : BaseViewModel() {
    private val novelRepository by lazy { NovelRepository() }

    val novelHomeResult = MutableLiveData<NovelHomeData>()
    val novelDetailsResult = MutableLiveData<NovelDetailsData>()
    val novelCollectResult = MutableLiveData<Boolean>()
    val novelClassResult = MutableLiveData<List<String>>()
    val novelListResult = MutableLiveData<NovelListData>()

    fun bookHome() {
        launchRequest({ novelHomeResult.value = novelRepository.bookHome() }, { errorState.value = it })
    }

    fun novelDetails(id: String) {
        launchRequest({ novelDetailsResult.value = novelRepository.novelDetails(id) }, { errorState.value = it })
    }

    fun novelCollect(id: String, collect: Boolean) {
        // novelCollectResult gets the repository's Boolean answer, not the collect flag that was
        // sent.
        launchRequest({ novelCollectResult.value = novelRepository.novelCollect(id, collect) }, { errorState.value = it })
    }

    fun novelClass() {
        launchRequest({ novelClassResult.value = novelRepository.novelClass() }, { errorState.value = it })
    }

    /**
     * className and keyword may each be null and are passed on as they are, with no default put in
     * their place.
     */
    fun novelList(className: String?, keyword: String?) {
        launchRequest({ novelListResult.value = novelRepository.novelList(className, keyword) }, { errorState.value = it })
    }

    fun novelShelf(type: String) {
        launchRequest({ novelListResult.value = novelRepository.novelShelf(type) }, { errorState.value = it })
    }
}
