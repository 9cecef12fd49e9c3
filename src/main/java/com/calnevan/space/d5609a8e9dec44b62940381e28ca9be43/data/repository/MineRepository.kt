/*
 * Wraps the member-area endpoints. Each function forwards to MineApiService through the inherited
 * request helper, and only packages post-processes its result. Write calls send small string maps
 * whose keys are fixed here, except updateInfo, which uses the caller's key.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.MineApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData

/**
 * 会员套餐、资产、退款、账号与游戏令牌的数据源
 */
class MineRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(MineApiService::class.java) }

    /** 会员套餐，按 MemberPackageSortComparator 排好 */
    suspend fun packages(): List<VIPCenterListData> =
        request { apiService.packages() }.orEmpty().sortedWith(MemberPackageSortComparator()).map { it.toCenterData() }

    suspend fun assetList(userId: String, assetType: String) = request { apiService.assetList(userId, assetType) }

    /**
     * useDress is passed as a string rather than a Boolean, so each caller decides its encoding.
     */
    suspend fun useAsset(userId: String, useDress: String, userAssetId: String, assetType: String) = request {
        apiService.useAsset(mapOf("userId" to userId, "useDress" to useDress, "userAssetId" to userAssetId, "assetType" to assetType))
    }

    suspend fun refundPreview() = request { apiService.refundPreview() }

    suspend fun refundApply(orderId: String) = request { apiService.refundApply(mapOf("orderId" to orderId)) }

    /**
     * The body holds only the userId.
     */
    suspend fun unbindPhone(userId: String) = request { apiService.unbindPhone(mapOf("userId" to userId)) }

    /**
     * Sends exactly one entry keyed by the caller: updateInfo("k", "v") sends the single pair k=v.
     */
    suspend fun updateInfo(key: String, value: String) = request { apiService.updateInfo(mapOf(key to value)) }

    /** 进入游戏 SDK 用的令牌 */
    suspend fun gameToken(userId: String) = request { apiService.gameToken(userId) }
}
