/*
 * Collects three device identifiers: an OAID, a UMID from the Umeng SDK and a boxId from the
 * SmAntiFraud SDK. Each is kept in a shared field and handed to one registered listener.
 * startCollectDeviceId starts the OAID and boxId lookups, and initUMConfigure starts the UMID
 * lookup. Each getXxxAsync method stores its listener and answers at once when a valid value is
 * already held; otherwise the SDK callback or timer thread calls it later. OAID and UMID are
 * cached in preferences, so a later start can return early, and cleanListener drops all listeners.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common

import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.ishumei.smantifraud.SmAntiFraud
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.DeviceUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.SpUtil
import com.umeng.commonsdk.UMConfigure
import java.util.Timer
import java.util.TimerTask

object DeviceIDManager {

    /**
     * Each identifier keeps a single listener, and registering a new one replaces the previous
     * one.
     */
    internal var smRiskListener: SmRiskListener? = null
    interface SmRiskListener {
        fun getBoxId(boxId: String)
    }

    private var oaidListener: OaidListener? = null
    interface OaidListener {
        fun onSuccess(oaid: String)
        fun onError(errorMsg: String)
    }

    internal var umidListener: UmidListener? = null
    interface UmidListener {
        fun onSuccess(umid: String)
        fun onError(errorMsg: String)
    }

    /**
     * These fields are written from SDK callback and timer threads, and callers read them
     * directly.
     */
    var boxId: String? = null
    var oaid: String? = null
    @JvmField
    var umid: String? = null

    fun startCollectDeviceId() {
        fetchOaid()
        fetchBoxId()
    }

    /**
     * When boxId is not yet valid, the stored listener is called later from fetchBoxId's
     * onSuccess.
     */
    fun getBoxIdAsync(boxIdListener: SmRiskListener?) {
        this.smRiskListener = boxIdListener
        if (DeviceUtil.isValidIdentity(boxId)) {
            smRiskListener?.getBoxId(boxId ?: "")
        } else {
            LogUtil.d("awaiting boxId get>>>")
        }
    }

    fun getOaidAsync(oaidListener: OaidListener?) {
        this.oaidListener = oaidListener
        if (DeviceUtil.isValidIdentity(oaid)) {
            oaidListener?.onSuccess(oaid ?: "")
        } else {
            LogUtil.d("awaiting oaid get>>>")
        }
    }

    /**
     * Each call overwrites the in-memory oaid with the cached preference value, replacing whatever
     * the field held.
     */
    fun getCacheOaid(): String? {
        oaid = SpUtil.getStringOrEmpty(App.getInstance(), "KEY_CACHED_OAID")
        return oaid
    }

    fun getCacheUmid(): String? {
        umid = SpUtil.getStringOrEmpty(App.getInstance(), "KEY_CACHED_UMID")
        return umid
    }

    /**
     * When the cache already holds a valid id, the SDK is not queried and no listener is called
     * here, so getOaidAsync must answer from the field.
     */
    private fun fetchOaid() {
        LogUtil.e("fetchOaid>>>>>>>")
        getCacheOaid()
        if (DeviceUtil.isValidIdentity(oaid)) {
            return
        }
        DeviceID.getOAID(App.getInstance(), object : IGetter {

            override fun onOAIDGetComplete(id: String?) {
                LogUtil.e("getOaid: $id")
                // The field is set even for an invalid id, but only a valid id is cached and
                // reported.
                oaid = id
                if (DeviceUtil.isValidIdentity(oaid)) {
                    SpUtil.putString(
                        App.getInstance(),
                        "KEY_CACHED_OAID",
                        oaid
                    )
                    oaidListener?.onSuccess(oaid ?: "")
                }
            }

            override fun onOAIDGetError(error: Exception?) {
                LogUtil.e("getOaid error: ${error?.message}")
                oaidListener?.onError("getOaid error: ${error?.message}")
            }

        })
    }

    fun initUMConfigure() {
        LogUtil.e("initUMConfigure>>>>>>>")
        // The policy grant is submitted before init is called.
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        UMConfigure.init(
            App.getInstance(),
            App.getInstance().resources.getString(R.string.um_appkey), App.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null
        )
        // The UMID may not be readable right after init, so fetchUmid polls for it.
        fetchUmid()
    }

    fun getUmidAsync(umidListener: UmidListener?) {
        this.umidListener = umidListener
        if (DeviceUtil.isValidIdentity(umid)) {
            umidListener?.onSuccess(umid ?: "")
        } else {
            LogUtil.d("awaiting umid get>>>")
        }
    }

    private fun fetchUmid() {
        getCacheUmid()
        if (DeviceUtil.isValidIdentity(umid)) {
            LogUtil.d("cache umid: $umid >>>")
            return
        }
        // Polls every 200 ms, starting immediately. The 5000 ms timer below cancels the polling,
        // which allows roughly 25 attempts; a success cancels that timer.
        val timer = Timer()
        val timeoutTimer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, so listener callbacks arrive off the
                // caller's thread.
                if (getUmid()) {
                    umidListener?.onSuccess(umid ?: "")
                    LogUtil.e("Timer cancel; getUmid success: $umid")
                    this.cancel()
                    timer.cancel()
                    timeoutTimer.cancel()
                }
            }
        }, 0, 200)
        //5s请求umid超时
        timeoutTimer.schedule(object : TimerTask() {
            // If no poll has succeeded by 5000 ms, polling stops and onError is reported instead
            // of onSuccess.
            override fun run() {
                timer.cancel()
                LogUtil.e("Timer cancel; getUmid timeout")
                umidListener?.onError("getUmid timeout")
            }
        }, 5000)
    }

    /**
     * 获取umid
     */
    internal fun getUmid(): Boolean {
        // Any non-null UMID makes this return true and ends polling in fetchUmid, even one that
        // fails validation and is not cached.
        umid = UMConfigure.getUMIDString(App.getInstance())
        LogUtil.e("getUmid: $umid")
        if (umid != null) {
            if (DeviceUtil.isValidIdentity(umid)) {
                SpUtil.putString(
                    App.getInstance(),
                    "KEY_CACHED_UMID",
                    umid
                )
            }
            return true
        }
        return false
    }

    private fun fetchBoxId() {
        SmAntiFraud.registerServerIdCallback(object : SmAntiFraud.IServerSmidCallback {
            override fun onSuccess(boxId: String) {
                LogUtil.e("onSuccess boxId:", boxId)
                // A boxId that equals the value stored under "BOX_ID" is neither kept in the field
                // nor reported to the listener.
                val cacheBoxId =
                    SpUtil.getString(
                        App.getInstance(),
                        "BOX_ID", ""
                    )
                if (DeviceUtil.isValidIdentity(boxId) && boxId != cacheBoxId) {
                    this@DeviceIDManager.boxId = boxId
                    smRiskListener?.getBoxId(boxId)
                } else {
                    LogUtil.d("boxId is cacheBoxId")
                }
            }

            override fun onError(errCode: Int) {
                LogUtil.e("设备信息获取失败，onError: $errCode")
            }
        })

        // An empty set is passed to setNotCollect, and the organization and key come from string
        // resources.
        val options = SmAntiFraud.SmOption()
        options.setOrganization(App.getInstance().resources.getString(R.string.sm_appid))
        options.setAppId("default")
        options.setPublicKey(App.getInstance().resources.getString(R.string.sm_key))
        options.setNotCollect(HashSet<String>())

        // create runs on a new thread. The server-id callback is registered first so it is already
        // in place when the SDK reports.
        Thread {
            val flag = SmAntiFraud.create(App.getInstance(), options)
            if (!flag) {
                LogUtil.e("数美设备信息:初始化失败")
            }
        }.start()
    }

    /**
     * Only the listeners are cleared, and the identifier fields keep their values, so later
     * getXxxAsync calls still answer immediately.
     */
    fun cleanListener() {
        smRiskListener = null
        oaidListener = null
        umidListener = null
    }
}
