package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.MineApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AssetListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RefundPreview
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData

/**
 * 会员套餐、资产、退款与账号相关的数据源
 */
class MineRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(MineApiService::class.java) }

    /** 会员套餐，按 MemberPackageSortComparator 排好 */
    suspend fun packages(): List<VIPCenterListData> {
        val response = handleResult(requestIO { apiService.packages() })
        val list = checkResponse(response.code(), response.message(), response.body()).orEmpty()
        return list.sortedWith(MemberPackageSortComparator()).map { it.toCenterData() }
    }

    suspend fun assetList(userId: String, assetType: String): List<AssetListData>? {
        val response = handleResult(requestIO { apiService.assetList(userId, assetType) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun useAsset(userId: String, useDress: String, userAssetId: String, assetType: String): Boolean? {
        val body = mapOf("userId" to userId, "useDress" to useDress, "userAssetId" to userAssetId, "assetType" to assetType)
        val response = handleResult(requestIO { apiService.useAsset(body) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun refundPreview(): RefundPreview? {
        val response = handleResult(requestIO { apiService.refundPreview() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun refundApply(orderId: String): String? {
        val response = handleResult(requestIO { apiService.refundApply(mapOf("orderId" to orderId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unbindPhone(userId: String): String? {
        val response = handleResult(requestIO { apiService.unbindPhone(mapOf("userId" to userId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun updateInfo(key: String, value: String): String? {
        val response = handleResult(requestIO { apiService.updateInfo(mapOf(key to value)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /** 进入游戏 SDK 用的令牌 */
    suspend fun gameToken(userId: String): String? {
        val response = handleResult(requestIO { apiService.gameToken(userId) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
