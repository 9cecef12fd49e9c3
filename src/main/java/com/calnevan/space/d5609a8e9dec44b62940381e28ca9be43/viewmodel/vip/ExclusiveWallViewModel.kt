/*
 * Lists a user's assets of one type and puts one asset into use, posting each nullable repository
 * answer, null included, to its own LiveData; failures go to errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BehaviorViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AssetListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.MineRepository

/**
 * 专属背景墙：资产列表与使用装扮
 */
class ExclusiveWallViewModel : BehaviorViewModel() {
    private val mineRepository by lazy { MineRepository() }

    val assetListResult = MutableLiveData<List<AssetListData>?>()
    val useToAssetResult = MutableLiveData<Boolean?>()

    fun assetList(userId: String, assetType: String) {
        launchRequest({ assetListResult.value = mineRepository.assetList(userId, assetType) }, { errorState.value = it })
    }

    fun useToAsset(userId: String, useDress: String, userAssetId: String, assetType: String) {
        // Four Strings go to useAsset in this order; a swap of userId, useDress or userAssetId
        // would still compile.
        launchRequest({ useToAssetResult.value = mineRepository.useAsset(userId, useDress, userAssetId, assetType) },
            { errorState.value = it })
    }
}
