/*
 * Shows toasts through the application context and skips null or empty text. The timed variant
 * shows a long toast, then posts its cancel to mainHandler after durationMs milliseconds.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.widget.Toast
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App

object ToastUtil {
    fun showMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示指定时长（毫秒）后取消
     */
    fun showMessage(msg: String?, durationMs: Long) {
        if (msg.isNullOrEmpty()) return
        val toast = Toast.makeText(App.instance, msg, Toast.LENGTH_LONG)
        toast.show()
        mainHandler.postDelayed({ toast.cancel() }, durationMs)
    }
}
