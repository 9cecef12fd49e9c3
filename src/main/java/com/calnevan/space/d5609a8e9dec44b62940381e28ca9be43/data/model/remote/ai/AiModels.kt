package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai

/** 伴侣角色 */
data class CompanionListData(
    val id: Long? = null,
    val roleId: Long? = null,
    val roleName: String? = null,
    val intro: String? = null,
)

/** 最近一次聊天的伴侣 */
data class ChatLastSessionData(val companionId: Long? = null, val roleName: String? = null)

/** 一条聊天记录 */
data class Records(
    val companionId: Long? = null,
    val roleName: String? = null,
    val content: String? = null,
    val createTime: String? = null,
)

/** 一页聊天记录 */
data class RoleCompanionDetailData(val list: List<Records>? = null)

/** 进入场景：场景名与剧情进度 */
data class SceneEnterData(val sceneName: String? = null, val currentRound: Int? = null, val totalRounds: Int? = null)

/** 角色的场景；companionId 为进入场景对话用的 id */
data class TksyAiRoleSceneVO(
    val companionId: Long? = null,
    val roleName: String? = null,
    val sceneName: String? = null,
    val sceneContextIntro: String? = null,
    val dialogueCount: Int? = null,
)
