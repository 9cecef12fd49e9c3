/*
 * Application class that keeps a static handle to itself, tracks the resumed activity and holds
 * the current user's info. onCreate registers lifecycle callbacks and calls DeviceIDManager. It
 * then uses one main-thread coroutine to fetch user info and system config in turn before calling
 * IntersTimer.start. The companion object reads the membership flags from userInfo and exposes one
 * shared AdsViewModel.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.IntersTimer
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.DeviceIDManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.SystemRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.UserInfo
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.repository.UserRepository
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class App : Application() {
    /**
     * 当前用户，启动时从服务端读取；会员状态都以它为准
     */
    var userInfo: UserInfo = UserInfo()

    /**
     * Held weakly so a stored activity is not kept alive by this field. It is set on resume and
     * cleared on pause.
     */
    private var currentActivity: WeakReference<Activity>? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
                IntersTimer.showAd()
            }

            override fun onActivityPaused(activity: Activity) {
                // Cleared only when the paused activity is the stored one, so an activity that
                // resumed earlier is not forgotten.
                if (currentActivity?.get() === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        DeviceIDManager.startCollectDeviceId()
        DeviceIDManager.initUMConfigure()
        // The steps run in sequence, and each failure is logged and swallowed. System info is
        // still requested, and IntersTimer.start still runs, even when both requests fail.
        MainScope().launch {
            runCatching { UserRepository().userInfo() }
                .onSuccess { info -> info?.let { userInfo = it } }
                .onFailure { LogUtil.e("App", "userInfo failed: ${it.message}") }
            // 系统配置与广告设置到达后再开始定时插屏
            runCatching { SystemRepository().systemInfo() }
                .onSuccess { AppDataManager.systemInfoData = it }
                .onFailure { LogUtil.e("App", "systemInfo failed: ${it.message}") }
            IntersTimer.start()
        }
    }

    companion object {
        /**
         * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var app: App

        /**
         * Renamed so the property getter does not clash on the JVM with getInstance() below.
         * isVipValue is renamed for the same reason.
         */
        @get:JvmName("instance")
        val instance: App get() = app

        fun getInstance(): App = app

        val adsViewModel: AdsViewModel by lazy { AdsViewModel() }

        fun isVip(): Boolean = app.userInfo.vip

        @get:JvmName("isVipValue")
        val isVip: Boolean get() = isVip()

        fun isComicVip(): Boolean = app.userInfo.comicVip

        val isNovelVip: Boolean get() = app.userInfo.novelVip

        fun isShortVideoVip(): Boolean = app.userInfo.shortVideoVip

        val isPrivateZoneVip: Boolean get() = app.userInfo.privateZoneVip

        /**
         * True when userInfo.riskControl is false.
         */
        fun isNoRisk(): Boolean = !app.userInfo.riskControl

        /**
         * 当前显示（已 resume）的页面
         */
        fun getCurrentActivity(): Activity? = app.currentActivity?.get()

        fun getChannel(): String = app.getString(R.string.channel)
    }
}
