/*
 * Builds the comic home page from ComicLabelViewModel results: banners, three chart pages, label
 * tabs and a two-column list of comics for the selected tab. Each of these results is followed by
 * a native ad in its own container. The label list gets empty ComicData placeholders at every
 * seventh position to mark where feed ads go. A night reservation dialog appears once, when the
 * night result is open and the user isn't VIP. showNightComicRewardAd then advances that dialog's
 * progress until enough rewarded ads have been watched.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentComicLabelBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.ComicLabelAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicLabelViewModel
import com.cssky.adadapter.model.AdEcpmInfo
import com.google.android.material.tabs.TabLayout

/**
 * 漫画首页：轮播图、榜单、标签下的漫画（每第 7 格一行信息流广告）、深夜漫画活动
 */
class ComicLabelFragment : BaseFragment<FragmentComicLabelBinding, ComicLabelViewModel>() {
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    private lateinit var comicLabelAdapter: ComicLabelAdapter
    /**
     * Created once and kept for the fragment's life, so chart data and show/hide always act on the
     * same three instances.
     */
    private val chartFragments = List(3) { ComicChartFragment.newInstance(it) }
    /**
     * Holds the selected tab's text, used as the source label when a comic is opened.
     */
    private var labelName = ""
    private var nightData: NightComicData? = null
    /**
     * Stays set after the first show, which keeps the night dialog from being created again.
     */
    private var nightComicNewDialog: NightComicNewDialog? = null
    /** 深夜预约已看完的广告数 */
    private var nightAdCount = 0

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentComicLabelBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ComicLabelViewModel::class.java

    override fun initData() {
        comicLabelAdapter = ComicLabelAdapter(mContext)
        binding.recyclerView.adapter = comicLabelAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 2).apply { spanSizeLookup = ComicSpanSizeLookup() }
        // 榜单页的视图建好后才可隐藏，所以不用 commitNow
        val transaction = childFragmentManager.beginTransaction()
        // Only the first chart starts visible.
        chartFragments.forEachIndexed { i, f -> transaction.add(R.id.chartContainer, f).apply { if (i > 0) hide(f) } }
        transaction.commit()
        binding.zongBt.isSelected = true
        viewModel.getHomeData()
    }

    override fun initObserver() {
        viewModel.errorState.observe(viewLifecycleOwner, ObserverFunctionAdapter { ToastUtil.showMessage(it) })
        // Sorts the incoming list in place, then builds one BannerFragment per entry. A fresh
        // adapter is set for each result.
        viewModel.bannerResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { list ->
            list.sortWith(SortByWeightDescendingComparator())
            val fragments = list.map { BannerFragment().apply { setData(it) } }
            binding.bannerPager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
                override fun getItemCount() = fragments.size
                // Returns the prebuilt instances rather than creating new ones.
                override fun createFragment(position: Int): Fragment = fragments[position]
            }
            showNativeAd(binding.bannerAdView, ComicHomeBannerNativeAdDelegate(adsViewModel, "comic_home_banner"))
        })
        // Every chart page gets the same data.
        viewModel.chartResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { data ->
            chartFragments.forEach { it.setData(data) }
            showNativeAd(binding.chartAdView, ComicHomeChartNativeAdDelegate(adsViewModel, "comic_home_chart"))
        })
        viewModel.labelsResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { labels ->
            binding.labelTab.removeAllTabs()
            // The tab tag holds the label id, which is read back when a tab is selected.
            labels.forEach { binding.labelTab.addTab(binding.labelTab.newTab().setText(it.name).setTag(it.id)) }
            showNativeAd(binding.labelAdView, ComicHomeLabelNativeAdDelegate(adsViewModel, "comic_home_label"))
        })
        viewModel.labelComicsResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { data ->
            // 第 6、13、20 位放广告占位，与 ComicSpanSizeLookup 的整行对应
            val list = data.list.toMutableList()
            // Example with 18 items: insert at 6 (size 19), at 13 (size 20), then at 20 (size 21,
            // appended at the end). The next index, 27, exceeds 21, so three placeholders result;
            // fewer than 6 items get none.
            var index = 6
            while (index <= list.size) {
                list.add(index, ComicData())
                index += 7
            }
            comicLabelAdapter.setData(list)
            comicLabelAdapter.notifyDataSetChanged()
            showNativeAd(binding.listAdView, ComicHomeListNativeAdDelegate(adsViewModel, "comic_home_list"))
        })
        viewModel.nightResult.observe(viewLifecycleOwner, ObserverFunctionAdapter { data ->
            nightData = data
            // Shown only while the night event is open, only for non-VIP users, and only once per
            // fragment instance.
            if (data.open && nightComicNewDialog == null && !App.isVip()) {
                nightComicNewDialog = NightComicNewDialog(mContext, NightComicNewListener(this)).apply {
                    show()
                    // Shows the number of ads already watched against adNum.
                    updateProgress(nightAdCount, data.adNum)
                }
            }
        })
    }

    override fun initClick() {
        binding.search.setOnClickListener { startActivity(Intent(mContext, ComicSearchActivity::class.java)) }
        binding.classBt.setOnClickListener { startActivity(Intent(mContext, ComicClassActivity::class.java)) }
        binding.rankingBt.setOnClickListener { startActivity(Intent(mContext, ComicRankingActivity::class.java)) }
        listOf(binding.zongBt, binding.yueBt, binding.riBt).forEachIndexed { i, bt -> bt.setOnClickListener { showChart(i) } }
        binding.labelTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Saved before loading, so opening a comic reports this label.
                labelName = tab.text?.toString().orEmpty()
                // A tag that isn't a String loads with an empty label id.
                viewModel.getLabelComics(tab.tag as? String ?: "", 1, PAGE_SIZE)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        comicLabelAdapter.setOnItemClickListener(object : ComicLabelAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicData) {
                ComicDetailsActivity.start(mContext, bean.id, labelName, "首页")
            }

            override fun addAdsView(adsView: ViewGroup, position: Int) {
                // Position 6 is the first placeholder, so it gets its own delegate. Later slots
                // share the feed delegate, and both report as comic_home_feed.
                val delegate = if (position == 6) ComicHomeFirstFeedNativeAdDelegate(adsViewModel, "comic_home_feed")
                else ComicHomeFeedNativeAdDelegate(adsViewModel, "comic_home_feed")
                showNativeAd(adsView, delegate)
            }
        })
    }

    private fun showNativeAd(container: ViewGroup, delegate: NativeAdStateDelegate) {
        // Ads placed through here pass App.isComicVip(), while the night rewarded ad passes
        // App.isVip().
        AdShowManager.showNativeAd(activity, container, delegate, App.isComicVip())
    }

    /** 榜单：0 总榜，1 月榜，2 日榜 */
    private fun showChart(page: Int) {
        val transaction = childFragmentManager.beginTransaction()
        // Shows exactly one page and hides the other two. commitNow applies this before the
        // buttons are updated.
        chartFragments.forEachIndexed { i, f -> if (i == page) transaction.show(f) else transaction.hide(f) }
        transaction.commitNow()
        // Keeps the selected button matched to the page shown.
        listOf(binding.zongBt, binding.yueBt, binding.riBt).forEachIndexed { i, bt -> bt.isSelected = i == page }
    }

    /**
     * 深夜预约：每看完一次激励广告进度加一，看满 adNum 次后换成申领弹窗
     */
    fun showNightComicRewardAd() {
        AdShowManager.showRewardAd(activity, object : RewardAdStateDelegate(adsViewModel, "night_comic") {
            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                super.onAdClose(adEcpmInfo, transId)
                // A close without a reward leaves the count and the dialog unchanged.
                if (!isRewardArrived) return
                val total = nightData?.adNum ?: 0
                // The count is incremented before the update, so the first rewarded close shows 1.
                nightComicNewDialog?.updateProgress(++nightAdCount, total)
                // With adNum 3, the third rewarded close reaches 3 >= 3 and swaps the dialogs.
                // With no night data, total is 0, so the first rewarded close swaps them.
                if (nightAdCount >= total) {
                    nightComicNewDialog?.dismiss()
                    // this@ComicLabelFragment is needed because a plain this here refers to the
                    // delegate.
                    NightComic1Dialog(mContext, NightComic1Listener(this@ComicLabelFragment)).show()
                }
            }
        }, App.isVip())
    }

    private companion object {
        /**
         * Page size for the first page of a label's comics.
         */
        const val PAGE_SIZE = 18
    }
}
