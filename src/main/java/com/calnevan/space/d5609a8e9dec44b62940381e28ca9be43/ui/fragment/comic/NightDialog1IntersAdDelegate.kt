/*
 * Interstitial ad delegate fixed to the night_dialog1 placement, matching the first dialog's
 * native and reward delegates.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

internal class NightDialog1IntersAdDelegate(model: AdsViewModel) :
    IntersAdStateDelegate(model, "night_dialog1")
