/*
 * Models the user area's member packages, owned assets and refund preview.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 服务端的会员套餐；sort 小的在前，isDefault 为默认选中
 */
data class MemberPackageVO(
    val id: String? = null,
    val title: String? = null,
    val price: String? = null,
    val sort: Int? = null,
    val isDefault: Boolean = false,
) {
    /**
     * Maps isDefault onto selected and drops sort, so any ordering by sort must be done on the
     * MemberPackageVO list first.
     */
    fun toCenterData() = VIPCenterListData(id, title, price, isDefault)
}

/**
 * 用户资产（装扮）：unlock 1 已拥有，useDress 1 使用中
 */
data class AssetListData(
    var useDress: Int = 0,
    val unlock: Int? = null,
    val assetName: String? = null,
    val userAssetId: String? = null,
    val img: String? = null,
)

/**
 * 退款预览：可退订单、已享用天数、退款前需看的广告数
 */
data class RefundPreview(
    val orderId: String? = null,
    val usedDays: Int = 0,
    val price: String? = null,
    val adCount: Int = 2,
)
