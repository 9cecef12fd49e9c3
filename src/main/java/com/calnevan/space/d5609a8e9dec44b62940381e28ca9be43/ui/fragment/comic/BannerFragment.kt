/*
 * Shows one banner image and, when it is tapped, opens either an in-app screen or an external
 * browser page, recording a click behavior through BookViewModel first. The BannerData is stored
 * by setData and read later, by initData for the image and by the click handler for the jump, so
 * setData must be called before initData runs or the image stays empty. While the data is null,
 * nothing is loaded or opened. In-app targets go through jumpNative, and tab pages are routed into
 * MainActivity by goMainTab.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BannerData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ViewBannerBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicClassActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicSearchActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.PrivateZoneActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.PrivateZoneComicActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.book.BookViewModel

class BannerFragment : BaseFragment<ViewBannerBinding, BookViewModel>() {

    /**
     * Held only in memory and null until setData; every reader skips its work while it is null.
     */
    private var bannerData: BannerData? = null

    override fun getViewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBannerBinding {
        return ViewBannerBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        super.initData()
        // The image is loaded only here, so a later setData call does not reload it.
        bannerData?.run {
            GlideUtil.loadImage(mContext, imageUrl, binding.img)
        }
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initClick() {
        super.initClick()
        binding.img.setOnClickListener {
            bannerData?.run {
                // Any jumpType other than exactly "native" or "web", including null, makes the tap
                // do nothing.
                if (jumpType == "native") {
                    jumpNative(this)
                } else if (jumpType == "web") {
                    jumpWeb(this)
                }
            }
        }
    }

    private fun jumpNative(data: BannerData) {
        // A null nativePage becomes "", which matches no branch and no TAB_PAGE_NAME key, so the
        // tap is ignored; unknown page names are ignored the same way.
        when (data.nativePage ?: "") {
            "comic_read" -> {
                // A null comicId gives an empty string, and a blank id skips both the report and
                // the navigation; a comicId of 42 is passed on as the "id" extra "42".
                val id = data.comicId?.toString().orEmpty()
                if (id.isNotBlank()) {
                    reportBannerClick("点击漫画书")
                    val intent = Intent(mContext, ComicDetailsActivity::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("clickSource", "轮播")
                    intent.putExtra("source", "轮播图")
                    mContext.startActivity(intent)
                }
            }

            "category" -> {
                reportBannerClick("点击分类页")
                mContext.startActivity(Intent(mContext, ComicClassActivity::class.java))
            }

            "comic_search" -> {
                reportBannerClick("点击搜索页")
                mContext.startActivity(Intent(mContext, ComicSearchActivity::class.java))
            }

            "private_zone" -> {
                reportBannerClick("点击私密专区")
                // The click is reported before this check, so it is recorded whichever of the two
                // screens opens.
                if (App.isPrivateZoneVip) {
                    mContext.startActivity(Intent(mContext, PrivateZoneComicActivity::class.java))
                } else {
                    mContext.startActivity(Intent(mContext, PrivateZoneActivity::class.java))
                }
            }

            in TAB_PAGE_NAME.keys -> {
                reportBannerClick("点击${TAB_PAGE_NAME[data.nativePage] ?: "Banner"}")
                goMainTab(data.nativePage ?: "")
            }
        }
    }

    /**
     * Inside a MainActivity the tab is switched in place. Otherwise a static MainActivity flag is
     * set for "youliao" or "sdk" before MainActivity is started; other tab names start it with no
     * flag.
     */
    private fun goMainTab(nativePage: String) {
        (activity as? MainActivity)?.let {
            it.goNativeTab(nativePage)
        } ?: run {
            if (nativePage == "youliao") {
                MainActivity.goVip = true
            } else if (nativePage == "sdk") {
                MainActivity.goToSDK = true
            }
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
        }
    }

    /**
     * Sends the fixed comic-home banner event with the given target label, and the banner name
     * from the stored data, or an empty string when either is null.
     */
    private fun reportBannerClick(target: String) {
        viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_HOME_BANNER.value,
            "other",
            "userClick",
            "首页",
            target,
            "漫画作品-首页-banner",
            bannerData?.bannerName.orEmpty(),
            "首页",
            ""
        )
    }

    private fun jumpWeb(data: BannerData) {
        val url = data.jumpUrl ?: return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            viewModel.behaviorAdd(
                BehaviorTrigger.COMIC_HOME_BANNER.value,
                "other",
                "userClick",
                "首页",
                "点击Banner外链",
                "漫画作品-首页-banner-外链",
                data.bannerName ?: "",
                "首页",
                ""
            )
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK lets the browser intent start from whatever context mContext holds.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            } catch (e: Exception) {
                LogUtil.e(TAG, "jumpWeb -> open browser error: ${e.message}")
            }
        }
    }

    /**
     * Only stores the data; it has no effect on an image that initData has already loaded.
     */
    fun setData(bannerData: BannerData) {
        this.bannerData = bannerData
    }

    companion object {
        private const val TAG = "BannerFragment"

        /**
         * Keys are the nativePage values treated as MainActivity tabs; values are the labels sent
         * in the click report.
         */
        private val TAB_PAGE_NAME = mapOf(
            "home" to "首页",
            "role_companion" to "角色伴侣",
            "youliao" to "有料页",
            "profile" to "个人中心",
            "sdk" to "SDK活动"
        )
    }

}
