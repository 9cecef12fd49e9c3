/*
 * Random UUIDs with the hyphens removed, giving 32 hex characters. The KS variant adds a ks_
 * prefix.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad

import java.util.UUID

object AdIdGenerator {
    /** 一组广告行为（请求、展示、点击、关闭）共用的 id */
    fun generateIdForAdGroupId(): String = UUID.randomUUID().toString().replace("-", "")

    /** SDK 未给出 requestId 时的替代值 */
    fun generateIdForKS(): String = "ks_" + UUID.randomUUID().toString().replace("-", "")
}
