/*
 * Example: null, blank or "0-0" is rejected. Any other character, as in "a1", makes the id valid.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

object DeviceUtil {
    /**
     * 设备标识可用：非空，且不是全 0 或分隔符组成的无效值
     */
    fun isValidIdentity(id: String?): Boolean = !id.isNullOrBlank() && id.any { it != '0' && it != '-' }
}
