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
    /** 收藏后的状态 */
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
        launchRequest({ novelCollectResult.value = novelRepository.novelCollect(id, collect) }, { errorState.value = it })
    }

    fun novelClass() {
        launchRequest({ novelClassResult.value = novelRepository.novelClass() }, { errorState.value = it })
    }

    /** 分类（className）或搜索（keyword）的第一页 */
    fun novelList(className: String?, keyword: String?) {
        launchRequest({ novelListResult.value = novelRepository.novelList(className, keyword, 1, 30) }, { errorState.value = it })
    }

    /** type：collect 收藏，history 书架 */
    fun novelShelf(type: String) {
        launchRequest({ novelListResult.value = novelRepository.novelShelf(type, 1, 30) }, { errorState.value = it })
    }
}
