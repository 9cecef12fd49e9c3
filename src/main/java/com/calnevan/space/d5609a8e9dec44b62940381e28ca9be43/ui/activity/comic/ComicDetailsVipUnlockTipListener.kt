/*
 * Starts a rewarded ad each time the user confirms the VIP unlock dialog. It creates a new
 * ComicDetailsVipUnlockRewardDelegate on the COMIC_SEARCH_UNLOCK placement, passing the shared
 * counter and dialog holders, the activity's loading dialog and its current VIP value.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog.VipUnlockDialog

import kotlin.jvm.internal.Ref

class ComicDetailsVipUnlockTipListener(
    private val activity: ComicDetailsActivity,
    private val adsNum: Ref.IntRef,
    private val tipDialog: Ref.ObjectRef<VipUnlockDialog>,
) : VipUnlockDialog.TipListener {

    override fun close() {

    }

    override fun sure() {
        AdShowManager.showRewardAd(
            activity,
            ComicDetailsVipUnlockRewardDelegate(adsNum, tipDialog, activity, activity.adsViewModel, AdTrigger.COMIC_SEARCH_UNLOCK.value, activity.loadingDialog),
            activity.currentVip
        )
    }

}
