package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 漫画
 */
data class ComicData(
    val id: String? = null,
    val name: String? = null,
    val author: String? = null,
    val cover: String? = null,
)

/** 分页的漫画列表 */
data class ComicTotalListData(
    val list: MutableList<ComicData> = mutableListOf(),
    val total: Int = 0,
    val pageNo: Int = 1,
    val pageSize: Int = 0,
)

/** 分类 / 首页标签 */
data class ComicClassLabelData(val id: String? = null, val name: String? = null)

/** 榜单：总榜、月榜、日榜 */
data class ComicChartListData(
    val comicZong: List<ComicData>? = null,
    val comicYue: List<ComicData>? = null,
    val comicRi: List<ComicData>? = null,
)

/** 首页轮播图；jumpType 为 native 或 web */
data class BannerData(
    val bannerName: String? = null,
    val imageUrl: String? = null,
    val jumpType: String? = null,
    val nativePage: String? = null,
    val comicId: Int? = null,
    val jumpUrl: String? = null,
    val sortWeight: Int? = null,
)

/** 漫画首页：轮播图、榜单、标签、深夜活动 */
data class ComicHomeData(
    val banners: MutableList<BannerData> = mutableListOf(),
    val chart: ComicChartListData = ComicChartListData(),
    val labels: MutableList<ComicClassLabelData> = mutableListOf(),
    val night: NightComicData = NightComicData(),
)

/** 热门搜索词 */
data class SearchHotListData(val searchKeyword: String = "", val searchCount: Int = 0)

/** 深夜漫画活动配置：open 是否开启，adNum 预约需看的广告数 */
data class NightComicData(val open: Boolean = false, val adNum: Int = 0)
