package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 伴侣聊天状态：剩余聊天次数；次数用完后看 adsNum 个广告恢复一次，今日还可恢复 adRestoreLeft 次
 */
data class RoleCompanionStatusData(val remainChats: Int = 0, val adsNum: Int = 1, val adRestoreLeft: Int = 0)

/** 引流配置：open 时聊天次数用完可去 SDK 页领取 */
data class DrainageConfigVO(val open: Boolean = false, val content: String? = null)
