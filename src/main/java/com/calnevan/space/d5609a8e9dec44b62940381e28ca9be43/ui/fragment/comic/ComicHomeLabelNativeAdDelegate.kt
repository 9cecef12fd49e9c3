/*
 * Binds native ad loading to an AdsViewModel under a placement string the caller chooses, adding
 * nothing to NativeAdStateDelegate.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

internal class ComicHomeLabelNativeAdDelegate(model: AdsViewModel, placement: String) :
    NativeAdStateDelegate(model, placement)
