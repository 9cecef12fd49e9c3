/*
 * Extends ChatViewModel to fetch a scene's opening data through chatRepository and publish it on
 * sceneEnterResult, with failures reported as a message on errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.SceneEnterData

/** 场景沉浸对话。 */
class SceneChatViewModel : ChatViewModel() {
    val sceneEnterResult = MutableLiveData<SceneEnterData>()

    /**
     * 进场：返回开场白 / 开场动作给 UI 上屏。
     */
    fun sceneEnter(sceneId: String) {
        // If the repository call throws, the assignment after it is skipped, so observers keep the
        // previous sceneEnterResult.
        launchRequest(
            job = {
                val data = chatRepository.sceneEnter(sceneId)
                sceneEnterResult.value = data
            },
            onError = { message -> errorState.value = message },
        )
    }
}
