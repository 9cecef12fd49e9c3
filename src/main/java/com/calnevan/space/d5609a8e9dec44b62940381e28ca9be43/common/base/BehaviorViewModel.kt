/*
 * Adds behavior upload to BaseViewModel. behaviorAdd forwards its nine strings to
 * BehaviorRepository without touching loadingState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository

/**
 * 带行为上报的 ViewModel：上报失败只影响统计，不提示用户
 */
open class BehaviorViewModel : BaseViewModel() {
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * Failures go to the default empty onFailed, so the user is never told.
     */
    fun behaviorAdd(
        triggerPoint: String, behaviorModule: String, behaviorType: String, behaviorTarget: String,
        behaviorTargetType: String, contentName: String, contentDetail: String, referer: String, behaviorDetail: String
    ) = launchRequestNoLoading(request = {
        behaviorRepository.behaviorAdd(triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
            contentName, contentDetail, referer, behaviorDetail)
    })
}
