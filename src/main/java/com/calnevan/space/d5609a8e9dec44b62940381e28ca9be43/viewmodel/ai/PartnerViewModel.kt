/*
 * Backs the AI companion screen by loading companion lists, the last chat session, companion VIP
 * status and packages, a landing URL and a drainage config, and by reporting behavior events. Each
 * public method starts one request through the base class's launchRequest or
 * launchRequestNoLoading, calls a single repository inside the request block, and assigns the
 * result to its own MutableLiveData for the UI to observe. When a request fails, the method either
 * sets the shared errorState, logs the error under TAG, or leaves handling to the base class
 * default. Each repository is created lazily, on the first call that uses it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.DrainageConfigVO
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.RoleCompanionStatusData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.ChatLastSessionData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.CompanionListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.BehaviorRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ChatRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.ComicRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.SystemRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.VipRepository

class PartnerViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "PartnerViewModel"
    }
    private val chatRepository: ChatRepository by lazy { ChatRepository() }
    private val behaviorRepository: BehaviorRepository by lazy { BehaviorRepository() }
    private val vipRepository: VipRepository by lazy { VipRepository() }
    private val systemRepository: SystemRepository by lazy { SystemRepository() }
    private val comicRepository: ComicRepository by lazy { ComicRepository() }

    val roleCompanionListResult = MutableLiveData<List<CompanionListData>>()
    val behaviorAddResult = MutableLiveData<String>()
    val chatLastSessionResult = MutableLiveData<ChatLastSessionData>()
    val roleCompanionStatusResult = MutableLiveData<RoleCompanionStatusData>()
    val roleCompanionPersonStatusResult = MutableLiveData<Boolean>()
    val roleCompanionPackagesResult = MutableLiveData<List<VIPCenterListData>>()
    val aiChatLandingUrlResult = MutableLiveData<String>()
    /** 引流配置 */
    val drainageConfigResult = MutableLiveData<DrainageConfigVO?>()

    /**
     * A null repository result is skipped, so the LiveData keeps its previous value and this
     * method never posts null even though the type allows it. Failures are only logged.
     */
    fun getDrainageConfig() {
        launchRequestNoLoading(
            request = {
                val r = comicRepository.getDrainageConfig()
                if (r != null) drainageConfigResult.value = r
            },
            onFailed = { errorMsg -> LogUtil.e(TAG, "getDrainageConfig failed: $errorMsg") }
        )
    }

    /**
     * Failures go to errorState, which roleCompanionList, behaviorAdd and chatLastSession all
     * share. An observer of errorState therefore cannot tell which of these three calls failed.
     */
    fun roleCompanionList(
        targetAudience: Int
    ) {
        launchRequest(
            request = {
                val result = chatRepository.roleCompanionList(
                    targetAudience = targetAudience
                )
                roleCompanionListResult.value = result
            },
            onFailed = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * The nine strings are passed to the repository by position, in this order. Because every
     * parameter is a String, reordering them here or in the repository would still compile but
     * would send values in the wrong fields.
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
        launchRequest(
            request = {
                val result = behaviorRepository.behaviorAdd(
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
                behaviorAddResult.value = result
            },
            onFailed = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * Like roleCompanionList, this puts any error into the shared errorState rather than into
     * chatLastSessionResult.
     */
    fun chatLastSession() {
        launchRequest(
            request = {
                val result = chatRepository.chatLastSession()
                chatLastSessionResult.value = result
            },
            onFailed = { error ->
                errorState.value = error
            }
        )
    }

    /**
     * A failure is only logged. roleCompanionStatusResult keeps whatever it held before, which may
     * be nothing if no earlier call succeeded.
     */
    fun roleCompanionStatus() {
        launchRequestNoLoading(
            request = { roleCompanionStatusResult.value = vipRepository.roleCompanionStatus() },
            onFailed = { errorMsg ->
                LogUtil.e(TAG, "roleCompanionStatus failed: $errorMsg")
            }
        )
    }

    /**
     * Unlike roleCompanionStatus, a failure posts false, so observers always get an answer and
     * treat an error as a negative status.
     */
    fun roleCompanionPersonStatus() {
        launchRequestNoLoading(
            request = { roleCompanionPersonStatusResult.value = vipRepository.roleCompanionPersonStatus() },
            onFailed = { errorMsg ->
                LogUtil.e(TAG, "roleCompanionPersonStatus failed: $errorMsg")
                roleCompanionPersonStatusResult.value = false
            }
        )
    }

    /**
     * No onFailed is passed. What happens on failure is decided by launchRequestNoLoading's
     * default, and the LiveData is left unchanged.
     */
    fun roleCompanionPackages() {
        launchRequestNoLoading(
            request = { roleCompanionPackagesResult.value = vipRepository.roleCompanionPackages() }
        )
    }

    /**
     * As with roleCompanionPackages, failure handling falls to the base class default, and
     * aiChatLandingUrlResult keeps its previous value.
     */
    fun aiChatLandingUrl() {
        launchRequestNoLoading(
            request = { aiChatLandingUrlResult.value = systemRepository.aiChatLandingUrl() }
        )
    }
}
