/*
 * Reacts to a VIP dialog on the comic details screen. A click or a close each logs a behaviour
 * event labelled with the comic name, or an empty string when the details are not loaded. onShow
 * fills the dialog's feed container with a native ad through AdShowManager, using the activity's
 * current VIP value.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.view.ViewGroup

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.AfterIntersVipDialog

class ComicDetailsVipDialogListener(
    private val activity: ComicDetailsActivity
) : AfterIntersVipDialog.IClickListener {
    override fun onClick() {
        activity.viewModel.behaviorAdd(BehaviorTrigger.COMIC_FIRST_READ_VIP_DIALOG_CLICK.value, "other", "userInto", "广告页", "ad-广告", "", activity.comicDetailsData?.comicInfo?.name ?: "", "详情页", "")
    }

    override fun onShow(feedContainer: ViewGroup?) {
        // A null container skips the ad entirely. Each showing builds a new delegate, so no ad
        // state carries over from an earlier dialog.
        if (feedContainer != null) AdShowManager.showGlobalNativeAd(
            activity,
            feedContainer,
            ComicDetailsNativeAdDelegate(activity.adsViewModel, AdTrigger.DIALOG_VIP_NATIVE.value),
            activity.currentVip
        )
    }

    override fun onClose() {
        activity.viewModel.behaviorAdd(BehaviorTrigger.COMIC_FIRST_READ_VIP_DIALOG_CLOSE.value, "other", "userInto", "优惠弹窗页", "ad-首次进入优惠弹窗关闭", "", activity.comicDetailsData?.comicInfo?.name ?: "", "详情页", "")
    }
}
