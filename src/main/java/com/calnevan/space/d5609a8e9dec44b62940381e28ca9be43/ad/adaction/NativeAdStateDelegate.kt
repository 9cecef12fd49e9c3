package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction

import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.NativeAdListener
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdIdGenerator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * 信息流（原生）广告回调
 */
open class NativeAdStateDelegate(
    adsViewModel: AdsViewModel,
    uniqueKey: String,
    groupId: String = AdIdGenerator.generateIdForAdGroupId(),
    isPreAd: Boolean = false,
    lookAdNum: Int = -1,
) : AdStateDelegate(adsViewModel, uniqueKey, groupId, isPreAd, lookAdNum, AdType.NATIVE.id), NativeAdListener
