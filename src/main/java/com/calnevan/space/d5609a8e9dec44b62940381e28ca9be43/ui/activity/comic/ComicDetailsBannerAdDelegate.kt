/*
 * Passes the ads view model and placement string unchanged to BannerAdStateDelegate and adds no
 * behaviour of its own.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class ComicDetailsBannerAdDelegate(
    model: AdsViewModel,
    placement: String
) : BannerAdStateDelegate(model, placement)
