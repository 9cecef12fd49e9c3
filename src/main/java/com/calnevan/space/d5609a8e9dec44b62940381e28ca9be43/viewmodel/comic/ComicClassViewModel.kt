/*
 * Loads comic collection labels and paged comic lists from ComicRepository, and reports user
 * behavior through BehaviorRepository, with each result placed in its own LiveData. Every public
 * method wraps one repository call in launchRequest. The error handler writes the failure message
 * into the shared errorState, so observers of all three results watch a single error stream.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClassLabelData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

class ComicClassViewModel : BaseViewModel() {

    /**
     * Both repositories are created lazily, each on the first call that needs it, and kept for the
     * life of the view model.
     */
    private val classRepository by lazy { ComicRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * 合集列表数据
     */
    val comicClassResult = MutableLiveData<MutableList<ComicClassLabelData>?>()
    /**
     * 漫画数据
     */
    val comicClassPageResult = MutableLiveData<ComicTotalListData?>()

    /**
     * 行为参数提交
     */
    val behaviorAddResult = MutableLiveData<String?>()

    /**
     * 获取合集列表数据
     */
    fun getComicClass() {
        launchRequest({
            val data = classRepository.comicClass()
            // A null label list from the repository is stored as-is, so observers must handle null
            // as well as an empty list.
            comicClassResult.value = data
        }, { errorMsg ->
            errorState.value = errorMsg
        })
    }

    /**
     * 分页获取漫画合集列表数据
     */
    fun getComicClassPage(
        pageNo: Int,
        pageSize: Int,
        types: String,
        serialize: String,
        sort: String, //排序顺序  排序字段
        classId: String //分区
    ) {
        launchRequest({
            // The six arguments go to the repository unchanged; pageNo and pageSize are not
            // checked here.
            var data = classRepository.comicClassPage(pageNo, pageSize, types, serialize, sort, classId)
            // Each response overwrites the previous one, so a page 2 result replaces page 1 in
            // comicClassPageResult rather than adding to it.
            comicClassPageResult.value = data
        }, { errorMsg ->
            errorState.value = errorMsg
        })
    }

    /**
     * 实时更新行为参数
     */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        // This is the same report as in BookViewModel, but its result goes to this view model's
        // own behaviorAddResult.
        launchRequest({
            val data = behaviorRepository.behaviorAdd(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail
            )
            behaviorAddResult.value = data
        }, { errorMsg ->
            errorState.value = errorMsg
        })
    }

}
