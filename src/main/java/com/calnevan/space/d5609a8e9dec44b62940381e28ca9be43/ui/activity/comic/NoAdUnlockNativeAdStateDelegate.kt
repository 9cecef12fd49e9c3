package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 无广告解锁流程弹框内的原生广告（场景 no_ad）。
 */
class NoAdUnlockNativeAdStateDelegate internal constructor(model: AdsViewModel) :
    NativeAdStateDelegate(model, "no_ad")
