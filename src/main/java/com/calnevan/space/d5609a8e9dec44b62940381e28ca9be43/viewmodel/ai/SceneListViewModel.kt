/*
 * Loads the scenes for a role through a lazily built AiRepository and publishes them on
 * sceneListResult; failures set both an error message and the Error loading state.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.TksyAiRoleSceneVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.AiRepository

/** 场景对话列表。 */
class SceneListViewModel : BaseViewModel() {
    /**
     * The repository is built on the first loadSceneList call, not when the ViewModel is created.
     */
    private val aiRepository by lazy { AiRepository() }

    val sceneListResult = MutableLiveData<List<TksyAiRoleSceneVO>>()

    fun loadSceneList(roleId: Long) {
        // A failure leaves sceneListResult at its last list, and unlike the scene-enter path, it
        // also moves loadingState to Error.
        launchRequest(
            job = {
                val scenes = aiRepository.sceneList(roleId)
                sceneListResult.value = scenes
            },
            onError = { message ->
                errorState.value = message
                loadingState.value = LoadingState.Error
            },
        )
    }
}
