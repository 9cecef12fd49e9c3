/*
 * Sends ad behavior reports through a lazily created AdApiService. It hands the call to
 * BaseRepository's request helper and returns the String? that request yields.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AdApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AdBehaviorRequest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig

class AdRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AdApiService::class.java) }

    suspend fun uploadAdBehavior(request: AdBehaviorRequest): String? = request { apiService.uploadAdBehavior(request) }
}
