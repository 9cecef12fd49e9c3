/*
 * Passes the ads view model and placement unchanged to NativeAdStateDelegate.
 * ComicDetailsVipDialogListener creates one for the VIP dialog's feed container.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsNativeAdDelegate(
    model: AdsViewModel,
    placement: String
) : NativeAdStateDelegate(model, placement)
