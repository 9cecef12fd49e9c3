/*
 * Loads the comic home in one request and splits it into banners, chart, labels and night
 * settings, and pages the comics under one label. A null answer is replaced by an empty default
 * object, so observers still get a value; failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BehaviorViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.*

/**
 * 漫画首页：轮播、榜单、标签与标签下的漫画、深夜活动配置
 */
class ComicLabelViewModel : BehaviorViewModel() {
    private val comicRepository by lazy { ComicRepository() }

    val bannerResult = MutableLiveData<MutableList<BannerData>>()
    val chartResult = MutableLiveData<ComicChartListData>()
    val labelsResult = MutableLiveData<MutableList<ComicClassLabelData>>()
    val labelComicsResult = MutableLiveData<ComicTotalListData>()
    val nightResult = MutableLiveData<NightComicData>()

    fun getHomeData() {
        launchRequest({
            // All four fields come from one object and are set in this order, so an observer of
            // nightResult is called last, after the other three already hold their values.
            val home = comicRepository.home() ?: ComicHomeData()
            bannerResult.value = home.banners
            chartResult.value = home.chart
            labelsResult.value = home.labels
            nightResult.value = home.night
        }, { errorState.value = it })
    }

    fun getLabelComics(labelId: String, pageNo: Int, pageSize: Int) {
        launchRequest({
            labelComicsResult.value = comicRepository.labelComics(labelId, pageNo, pageSize) ?: ComicTotalListData()
        }, { errorState.value = it })
    }
}
