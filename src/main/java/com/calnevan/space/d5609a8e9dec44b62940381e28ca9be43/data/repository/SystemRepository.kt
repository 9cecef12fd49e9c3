/*
 * Fetches system-wide data through the inherited request helper: the system info record and a
 * landing URL for AI chat. Either result may be null.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.SystemApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.SystemInfoData

class SystemRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(SystemApiService::class.java) }

    suspend fun systemInfo(): SystemInfoData? = request { apiService.systemInfo() }

    /**
     * Returns the URL as a plain nullable string, and callers must handle null.
     */
    suspend fun aiChatLandingUrl(): String? = request { apiService.aiChatLandingUrl() }
}
