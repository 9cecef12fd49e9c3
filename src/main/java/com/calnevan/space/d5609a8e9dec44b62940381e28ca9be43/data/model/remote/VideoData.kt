package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

import java.io.Serializable

/**
 * 短剧：id、剧名、封面、播放地址；推荐流里另有 videoId 与集数 chapterId
 */
data class VideoData(
    val id: String? = null,
    val name: String? = null,
    val cover: String? = null,
    val videoUrl: String? = null,
    val videoId: String? = null,
    val chapterId: String? = null,
) : Serializable

/**
 * 短剧分页
 */
data class VideoTotalListData(
    val list: MutableList<VideoData> = mutableListOf(),
    val total: Int = 0,
    val pageNo: Int = 1,
    val pageSize: Int = 0,
)
