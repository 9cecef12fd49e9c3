/*
 * Loads the scene list for a role through a lazily created AiApiService. The call runs inside
 * BaseRepository's request, and a null result reaches the caller unchanged.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.AiApiService
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config.RetrofitConfig
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.TksyAiRoleSceneVO

/**
 * AI 角色场景的数据源
 */
class AiRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AiApiService::class.java) }

    suspend fun sceneList(roleId: Long): List<TksyAiRoleSceneVO>? = request { apiService.sceneList(roleId) }
}
