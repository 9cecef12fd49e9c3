/*
 * Pages the comic shelf, either favourites or reading history, records a click on a comic with its
 * source, and deletes shelf entries of one type; each result goes to its own LiveData and failures
 * to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClickData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

/**
 * 漫画书架：收藏与阅读历史
 */
class ComicBookshelfViewModel : BaseViewModel() {
    private val comicRepository by lazy { ComicRepository() }

    val comicBookshelfResult = MutableLiveData<ComicBookshelfData>()
    val comicDetailsResult = MutableLiveData<ComicClickData>()
    /** 删除的条数 */
    val deleteResult = MutableLiveData<Int>()

    /** type：collect 收藏，history 阅读历史 */
    fun getComicFindComicShelf(pageNo: Int, pageSize: Int, type: String = "history") {
        launchRequest({
            // type defaults to history, so a caller that leaves it out gets reading history; the
            // repository takes type first, before the page arguments.
            comicBookshelfResult.value = comicRepository.findComicShelf(type, pageNo, pageSize)
        }, { errorState.value = it })
    }

    fun getComicUserClicksOnComic(id: String, source: String) {
        launchRequest({
            comicDetailsResult.value = comicRepository.comicUserClicksOnComic(id, source)
        }, { errorState.value = it })
    }

    fun deleteComicShelf(type: String, ids: List<String>) {
        launchRequest({
            // deleteResult holds the count the repository returns, not ids.size.
            deleteResult.value = comicRepository.deleteComicShelf(type, ids)
        }, { errorState.value = it })
    }
}
