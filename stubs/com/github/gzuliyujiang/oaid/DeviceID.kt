// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves. The OAID comes from a
// phone maker's identity service, which this device (a plain Android) has not: the getter is told so.
package com.github.gzuliyujiang.oaid

import android.content.Context

interface IGetter {
    fun onOAIDGetComplete(id: String?)
    fun onOAIDGetError(error: Exception?)
}

object DeviceID {
    @JvmStatic
    fun getOAID(context: Context, getter: IGetter) {
        getter.onOAIDGetError(UnsupportedOperationException("no OAID service on this device"))
    }
}
