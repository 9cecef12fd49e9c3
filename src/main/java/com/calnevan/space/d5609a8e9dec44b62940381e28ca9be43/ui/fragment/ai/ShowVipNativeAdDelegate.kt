/*
 * Native ad delegate fixed to the "dialog" scene, passing the ads view model straight to
 * NativeAdStateDelegate.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.ai

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ShowVipNativeAdDelegate(model: AdsViewModel) : NativeAdStateDelegate(model,"dialog")
