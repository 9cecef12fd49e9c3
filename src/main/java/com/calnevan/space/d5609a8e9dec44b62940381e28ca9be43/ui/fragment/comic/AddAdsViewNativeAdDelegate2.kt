package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

/**
 * Same as the first variant: the caller chooses the placement string passed to the base delegate.
 */
internal class AddAdsViewNativeAdDelegate2(model: AdsViewModel, placement: String) :
    NativeAdStateDelegate(model, placement)
