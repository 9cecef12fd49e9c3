package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BannerData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChartListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicClassLabelData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NightComicData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository

/**
 * 漫画首页：轮播、榜单、标签与标签下的漫画、深夜活动配置
 */
class ComicLabelViewModel : BaseViewModel() {
    private val comicRepository by lazy { ComicRepository() }
    private val behaviorRepository by lazy { BehaviorRepository() }

    val bannerResult = MutableLiveData<MutableList<BannerData>>()
    val chartResult = MutableLiveData<ComicChartListData>()
    val labelsResult = MutableLiveData<MutableList<ComicClassLabelData>>()
    val labelComicsResult = MutableLiveData<ComicTotalListData>()
    val nightResult = MutableLiveData<NightComicData>()
    val behaviorAddResult = MutableLiveData<String?>()

    fun getHomeData() {
        launchRequest({
            bannerResult.value = comicRepository.banner() ?: mutableListOf()
            chartResult.value = comicRepository.chart() ?: ComicChartListData()
            labelsResult.value = comicRepository.labels() ?: mutableListOf()
            comicRepository.night()?.let { nightResult.value = it }
        }, { errorState.value = it })
    }

    fun getLabelComics(labelId: String, pageNo: Int, pageSize: Int) {
        launchRequest({
            labelComicsResult.value = comicRepository.labelComics(labelId, pageNo, pageSize) ?: ComicTotalListData()
        }, { errorState.value = it })
    }

    /**
     * 实时更新行为参数
     */
    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String,
        behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String
    ) {
        launchRequestNoLoading({
            behaviorAddResult.value = behaviorRepository.behaviorAdd(
                triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                contentName, contentDetail, referer, behaviorDetail
            )
        }, { errorState.value = it })
    }
}
