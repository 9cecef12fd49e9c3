/*
 * Shows two comic ranking pages in a tabbed ViewPager2, with three sort buttons and a bottom
 * banner ad. initData builds the pages and links them to the tabs. It also registers a page
 * callback that records curPage, may show an interstitial ad and calls select() on the selected
 * page. Loads go through getComicMangaRanking, which adds the activity's current sort, and the
 * observer in initObserver hands each result to the page at curPage. The sort buttons change sort,
 * restyle themselves and call select() on the current page, so curPage and sort are state shared
 * by every path.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityComicRankingBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.NovelDetailsPagerAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicRankingFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicRankingType
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicRankingViewModel

/**
 * 排行榜界面
 */
class ComicRankingActivity :
    BaseActivity<ActivityComicRankingBinding, ComicRankingViewModel>() {
    private val TAG = "ComicRankingActivity"

    // Tab标题
    private val tabs = listOf(
        "耽美排行榜",
        "韩漫排行榜"
    )

    private var curPage = 0//当前选中的页

    private lateinit var novelDetailsPagerAdapter: NovelDetailsPagerAdapter

    /**
     * Starts as "zong". Only the three sort button handlers change it, and each request reads it
     * at the moment getComicMangaRanking runs.
     */
    private var sort = "zong"
    private var type = "danman"

    /**
     * The list index is the page position: index 0 holds the ZM page and index 1 the HM page,
     * matched to tabs by the same index.
     */
    private val fragments = ArrayList<ComicRankingFragment>()

    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivityComicRankingBinding =
        ActivityComicRankingBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ComicRankingViewModel> =
        ComicRankingViewModel::class.java

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()

        // Keep this list the same length and order as tabs. The mediator reads tabs[position] for
        // each page, so a third fragment without a title would throw IndexOutOfBoundsException.
        fragments.add(ComicRankingFragment.newInstance(ComicRankingType.ZM))
        fragments.add(ComicRankingFragment.newInstance(ComicRankingType.HM))
        novelDetailsPagerAdapter = NovelDetailsPagerAdapter(
            this.supportFragmentManager,
            this.lifecycle,
            fragments
        )

        binding.viewPager.adapter = novelDetailsPagerAdapter

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                curPage = position
                // The special interstitial is shown only when AppDataManager allows it for the
                // CLICK_RANK trigger, given the comic VIP status, and this check runs on every
                // page change.
                val ok = AppDataManager.shouldShowSpecialIntersAd(AdTrigger.CLICK_RANK.value, App.isComicVip())
                if(ok) AdShowManager.showIntersAd(this@ComicRankingActivity, object : IntersAdStateDelegate(adsViewModel, AdTrigger.CLICK_RANK.value) {}, App.isComicVip())

                // curPage is assigned first, so both this getItem call and any result the observer
                // receives afterwards target the newly selected page.
                novelDetailsPagerAdapter.getItem(curPage).select()
            }
        })
        AdShowManager.showBannerAd(this, binding.bannerAdView,
            object : BannerAdStateDelegate(adsViewModel, AdTrigger.COMIC_RANK_BOTTOM.value) {}, App.isComicVip())
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.comicMangaRankingResult.observe(this) { data: ComicTotalListData ->
            LogUtil.d(TAG, "comicMangaRankingResult: $data")
            // The result goes to the current page with the current sort: the view model gives on
            // only the answer to the latest request, which the current page made.
            novelDetailsPagerAdapter.getItem(curPage).setData(data,sort,binding.imgBg)
        }
    }

    override fun initClick() {
        super.initClick()
        // Each sort button works in the same order: set sort, grey all three buttons through
        // setButton, then highlight itself. Only then does it call select(), so anything select()
        // leads to sees the new sort value.
        binding.riBt.setOnClickListener {
            sort = "ri"
            setButton()
            binding.riBt.setTextColor(resources.getColor(R.color.white))
            binding.riImg.visibility = View.VISIBLE
            novelDetailsPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }

        binding.yueBt.setOnClickListener {
            sort = "yue"
            setButton()
            binding.yueBt.setTextColor(resources.getColor(R.color.white))
            binding.yueImg.visibility = View.VISIBLE
            novelDetailsPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }

        binding.zongBt.setOnClickListener {
            sort = "zong"
            setButton()
            binding.zongBt.setTextColor(resources.getColor(R.color.white))
            binding.zongImg.visibility = View.VISIBLE
            novelDetailsPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }
    }

    /**
     * Unlike the page-change ad, this path does not ask AppDataManager first. It passes the
     * COMIC_RANK_SORT trigger and the VIP flag straight to AdShowManager on every sort click.
     */
    private fun showRankSortIntersAd(){
        AdShowManager.showIntersAd(this, object : IntersAdStateDelegate(adsViewModel, AdTrigger.COMIC_RANK_SORT.value) {}, App.isComicVip())
    }

    /**
     * Stores type and sends the sort held by the activity, not one passed in. A request made
     * before a sort click therefore carries the previous sort.
     */
    fun getComicMangaRanking(pageNo: Int, pageSize: Int, type: String) {
        this.type = type
        viewModel.getComicMangaRanking(pageNo, pageSize, type, sort)
    }

    /**
     * Greys all three buttons and hides their indicators, after which each caller highlights only
     * its own. INVISIBLE rather than GONE keeps the layout from shifting.
     */
    private fun setButton() {
        binding.riBt.setTextColor(resources.getColor(R.color.grey))
        binding.riImg.visibility = View.INVISIBLE
        binding.zongBt.setTextColor(resources.getColor(R.color.grey))
        binding.zongImg.visibility = View.INVISIBLE
        binding.yueBt.setTextColor(resources.getColor(R.color.grey))
        binding.yueImg.visibility = View.INVISIBLE
    }
}
