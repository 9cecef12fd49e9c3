/*
 * Sends one user-behavior record through BehaviorRepository and exposes the returned String, or a
 * failure message, as LiveData. behaviorAdd passes its nine values unchanged to the repository
 * inside launchRequest, whose error handler copies the message into errorState.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.book

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository

class BookViewModel : BaseViewModel() {

    /**
     * Created once, on first use, so this view model builds no repository until a behavior is
     * reported.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }

    /**
     * 行为参数提交
     */
    val behaviorAddResult = MutableLiveData<String?>()

    /**
     * 实时更新行为参数
     */
    fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ) {
        launchRequest({
            val data = behaviorRepository.behaviorAdd(
                triggerPoint,
                behaviorModule,
                behaviorType,
                behaviorTarget,
                behaviorTargetType,
                contentName,
                contentDetail,
                referer,
                behaviorDetail
            )
            // The result is set with value, not postValue, so LiveData requires this block to run
            // on the main thread.
            behaviorAddResult.value = data
        }, { errorMsg ->
            errorState.value = errorMsg
        })
    }

}
