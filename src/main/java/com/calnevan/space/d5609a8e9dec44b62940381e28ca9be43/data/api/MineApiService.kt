/*
 * Declares the Retrofit calls for the user's own area: VIP packages, asset listing and use, refund
 * preview and apply, phone unbind, profile update and a game token. The POST calls take a
 * Map<String, String> body whose keys the caller sets. refundPreview returns the RefundPreview
 * model that AppDataManager can hold.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AssetListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.MemberPackageVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RefundPreview
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MineApiService {
    /**
     * MemberPackageVO.toCenterData turns each package into the VIPCenterListData shown on the
     * page.
     */
    @GET("api/vip/packages")
    suspend fun packages(): Response<BaseResponse<List<MemberPackageVO>>>

    @GET("api/asset/list")
    suspend fun assetList(@Query("userId") userId: String, @Query("assetType") assetType: String): Response<BaseResponse<List<AssetListData>>>

    /**
     * data is a nullable Boolean, so a reply without data reads as null, not false.
     */
    @POST("api/asset/use")
    suspend fun useAsset(@Body body: Map<String, String>): Response<BaseResponse<Boolean>>

    @GET("api/refund/preview")
    suspend fun refundPreview(): Response<BaseResponse<RefundPreview>>

    @POST("api/refund/apply")
    suspend fun refundApply(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @POST("api/user/unbind")
    suspend fun unbindPhone(@Body body: Map<String, String>): Response<BaseResponse<String>>

    @POST("api/user/update")
    suspend fun updateInfo(@Body body: Map<String, String>): Response<BaseResponse<String>>

    /**
     * Returns the token as plain string data for the given userId.
     */
    @GET("api/game/token")
    suspend fun gameToken(@Query("userId") userId: String): Response<BaseResponse<String>>
}
