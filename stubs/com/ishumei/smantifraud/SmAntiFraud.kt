// Stand-in for the Shumei device-fingerprint SDK (com.ishumei.smantifraud), which no registry serves. create()
// checks its options and gives this install a device id ("box id"), kept in its own preferences, through the
// registered callback.
package com.ishumei.smantifraud

import android.content.Context
import java.util.UUID

object SmAntiFraud {
    interface IServerSmidCallback {
        fun onSuccess(boxId: String)
        fun onError(errCode: Int)
    }

    class SmOption {
        internal var organization: String? = null
            private set
        internal var appId: String? = null
            private set
        internal var publicKey: String? = null
            private set
        internal var notCollect: Set<String> = emptySet()
            private set

        fun setOrganization(value: String) { organization = value }
        fun setAppId(value: String) { appId = value }
        fun setPublicKey(value: String) { publicKey = value }
        fun setNotCollect(value: Set<String>) { notCollect = value }
    }

    private var callback: IServerSmidCallback? = null

    @JvmStatic
    fun registerServerIdCallback(callback: IServerSmidCallback) {
        this.callback = callback
    }

    @JvmStatic
    fun create(context: Context, option: SmOption): Boolean {
        if (option.organization.isNullOrEmpty() || option.publicKey.isNullOrEmpty()) {
            callback?.onError(-1)
            return false
        }
        val sp = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE)
        val boxId = sp.getString("box_id", null) ?: ("B" + UUID.randomUUID().toString().replace("-", "")).also {
            sp.edit().putString("box_id", it).apply()
        }
        callback?.onSuccess(boxId)
        return true
    }
}
