/*
 * Declares the single Retrofit GET for the current user's profile and membership flags, returned
 * as UserInfo inside the BaseResponse wrapper.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.UserInfo
import retrofit2.Response
import retrofit2.http.GET

interface UserApiService {
    @GET("api/user/info")
    suspend fun userInfo(): Response<BaseResponse<UserInfo>>
}
