/*
 * Formats a millisecond span as an HH:mm:ss countdown and drops partial seconds, so 3,725,999 ms
 * gives 01:02:05.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

object TimeUtil {
    /**
     * 毫秒转为倒计时文字 "HH:mm:ss"
     */
    fun checkTime(millis: Long): String {
        val seconds = millis / 1000
        return "%02d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
