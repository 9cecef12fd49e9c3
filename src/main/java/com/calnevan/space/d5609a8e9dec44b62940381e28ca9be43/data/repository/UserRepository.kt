/*
 * Loads the current user's profile with a single call through the inherited request helper. The
 * call takes no user id.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.UserApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.UserInfo

class UserRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(UserApiService::class.java) }

    suspend fun userInfo(): UserInfo? = request { apiService.userInfo() }
}
