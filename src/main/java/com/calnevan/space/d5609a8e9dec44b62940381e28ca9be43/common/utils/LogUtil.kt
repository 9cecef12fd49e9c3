/*
 * Wraps android.util.Log debug and error calls. The overloads without a tag log under "App".
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.util.Log

object LogUtil {
    private const val TAG = "App"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(msg: String) = e(TAG, msg)

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
