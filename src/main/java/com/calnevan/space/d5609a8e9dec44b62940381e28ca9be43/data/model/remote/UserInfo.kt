package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 用户信息与各项会员状态
 */
data class UserInfo(
    val id: String = "",
    val phone: String? = null,
    val nickname: String? = null,
    val showUserId: String? = null,
    val vip: Boolean = false,
    val comicVip: Boolean = false,
    val novelVip: Boolean = false,
    val shortVideoVip: Boolean = false,
    val privateZoneVip: Boolean = false,
    val riskControl: Boolean = false
)
