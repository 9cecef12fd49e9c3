/*
 * Shows the novel home screen: a featured book, a four-column recommendation grid, a vertical list
 * of category sections, navigation buttons and ads. initData creates both adapters, wires the
 * listeners and then calls viewModel.bookHome(). The result reaches the novelHomeResult observer,
 * which fills the featured book and the grid and rebuilds the category list. The observer uses the
 * adapters with !!, so they must exist before any result is delivered. A native ad loads at the
 * top, a banner 100 ms later, and native ads also go into list slots 1 and 2; the top native ad
 * reloads whenever the fragment is shown again.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.novel

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.mainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelHomeListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentNovelBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelBookshelfActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelClassActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelCollectActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelSearchActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelRecommendAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel.NovelViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NovelFragment : BaseFragment<FragmentNovelBinding, NovelViewModel>() {

    /**
     * Tag for LogUtil and Log output from this fragment.
     */
    private val TAG: String = "NovelFragment"
    private var novelAdapter: NovelAdapter? = null
    private var novelRecommendAdapter: NovelRecommendAdapter? = null

    /**
     * Section titles indexed by category position 0 to 5; novelBgString must keep the same length
     * and order because addListData reads both arrays with one index.
     */
    private val novelTitleString: Array<String> =
        arrayOf("纯爱", "校园", "都市", "灵异", "穿越", "武侠")

    private val novelBgString: Array<String> = arrayOf("纯", "校", "都", "灵", "穿", "武")

    /**
     * Taken from App on first use, so every ad delegate created here shares one AdsViewModel.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNovelBinding {
        return FragmentNovelBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<NovelViewModel> {
        return NovelViewModel::class.java
    }

    /**
     * Each new home result replaces what is shown; nothing from an earlier result is merged in.
     */
    override fun initObserver() {
        super.initObserver()
        viewModel.novelHomeResult.observe(
            this
        ) { data ->
            LogUtil.d(TAG, "NovelHomeResult: $data")
            // The featured book and the grid update only when there are more than four
            // recommendations. With four or fewer, both keep their previous contents. With five,
            // the grid gets all five and item 0 also becomes the featured book.
            if (data.recommend.size > 4) {
                novelRecommendAdapter!!.setData(data.recommend)
                novelRecommendAdapter!!.notifyDataSetChanged()
                GlideUtil.loadImage(mContext, data.recommend[0].picH, binding.img)
                binding.details.setText(data.recommend[0].content)
                binding.title.setText(data.recommend[0].name)
                binding.label.setText(data.recommend[0].className)

                // The listener captures this result's first item, so each later result replaces
                // the target with its own book id.
                binding.topBook.setOnClickListener {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            NovelDetailsActivity::class.java
                        ).putExtra(
                            "id", data.recommend[0].id
                        )
                    )
                }
            }

            // Sections are appended in the fixed order 0 to 5 and missing ones are skipped, so
            // list positions can differ from category indexes. If dushi is null, lingyi sits at
            // list index 2 but still takes title index 3.
            val list = mutableListOf<NovelHomeListData>()

            // This section is skipped when empty; the ones below are skipped only when null, so an
            // empty non-null list still adds a titled section with no books.
            if (data.chunai.isNotEmpty()) {
                addListData(data.chunai, list, 0)
            }
            if (data.xiaoyuan != null) {
                addListData(data.xiaoyuan, list, 1)
            }
            if (data.dushi != null) {
                addListData(data.dushi, list, 2)
            }
            if (data.lingyi != null) {
                addListData(data.lingyi, list, 3)
            }
            if (data.chuanyue != null) {
                addListData(data.chuanyue, list, 4)
            }
            if (data.wuxia != null) {
                addListData(data.wuxia, list, 5)
            }

            // The whole list is swapped and fully redrawn, so no item-level animations run.
            novelAdapter!!.setData(list)
            novelAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Adapters and layout managers are set first, before any load is started, so that results
     * never reach a null adapter.
     */
    override fun initData() {
        super.initData()
        novelAdapter = NovelAdapter(mContext)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = novelAdapter
        novelRecommendAdapter = NovelRecommendAdapter(mContext)
        // Four recommendations per row, scrolling vertically.
        val recommendManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        binding.recommendRecyclerView.layoutManager = recommendManager
        binding.recommendRecyclerView.adapter = novelRecommendAdapter

        novelAdapter?.setOnItemClickListener(object : NovelAdapter.OnItemClickListener {
            // The section position is ignored; only the book id is passed to the details screen.
            override fun onItemClick(view: View, sectionPosition: Int, position: Int, id: String) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        NovelDetailsActivity::class.java
                    ).putExtra(
                        "id", id
                    )
                )
            }

            override fun onClassClick(view: View, position: Int) {
                mContext.startActivity(Intent(mContext, NovelClassActivity::class.java))
            }

            // Called by NovelAdapter with a container for an ad; for any position other than 1 or
            // 2 the container is left untouched.
            override fun addAdsView(adsView: ViewGroup, position: Int) {
                // Native ads are only placed in the list slots at positions 1 and 2
                when (position) {
                    1, 2 -> {
                        AdShowManager.showNativeAd(
                            requireActivity(),
                            adsView,
                            object : NativeAdStateDelegate(
                                adsViewModel,
                                AdTrigger.NOVEL_NATIVE.value
                            ) {},
                            App.isNovelVip
                        )
                    }
                }

            }
        })

        novelRecommendAdapter?.setOnItemClickListener(object :
            NovelRecommendAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, sort: String, id: String) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        NovelDetailsActivity::class.java
                    ).putExtra(
                        "id", id
                    )
                )
            }
        })

        // The refresh indicator is closed at once, without waiting for the new data; the observer
        // redraws when bookHome delivers.
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh()
                viewModel.bookHome()
            }
        })

        binding.nestedScroll.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Only logs the vertical offset; scrolling has no other effect here.
                Log.e(TAG, "$scrollY")
            }

        })
        binding.searchRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, NovelSearchActivity::class.java))
            }

        })

        binding.classification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, NovelClassActivity::class.java))
            }

        })

        binding.collect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, NovelCollectActivity::class.java))
            }
        })

        binding.books.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, NovelBookshelfActivity::class.java))
            }
        })
        binding.next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, NovelClassActivity::class.java))
            }
        })
        // Sets the shared MainActivity.goVip flag before launching MainActivity.
        binding.vipBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MainActivity.goVip = true
                mContext.startActivity(Intent(mContext, MainActivity::class.java))

            }

        })
        // Initial load, started only after the adapters and listeners are in place.
        viewModel.bookHome()

        // Ads load last, after the content request has been sent.
        showAds()
    }

    /**
     * The top native ad loads at once and the bottom banner is posted 100 ms later on the main
     * handler. App.isNovelVip is passed to both calls for AdShowManager to handle.
     */
    private fun showAds() {
        AdShowManager.showNativeAd(
            requireActivity(),
            binding.nativeAdView,
            object : NativeAdStateDelegate(adsViewModel, AdTrigger.NOVEL_NATIVE.value) {},
            App.isNovelVip
        )
        mainHandler.postDelayed({
            AdShowManager.showBannerAd(
                requireActivity(),
                binding.bannerAdView,
                object : BannerAdStateDelegate(adsViewModel, AdTrigger.NOVEL_BOTTOM.value) {},
                App.isNovelVip
            )
        }, 100)
    }

    /**
     * Wraps one category's books in a titled section and appends it. The position must be 0 to 5,
     * or the array lookups throw. For example, position 2 gives the name "都市" and the bg "都".
     */
    private fun addListData(
        bean: List<NovelData>,
        list: MutableList<NovelHomeListData>,
        position: Int
    ) {
        val data = NovelHomeListData()
        data.name = novelTitleString[position]
        data.bg = novelBgString[position]
        data.classification = bean
        list.add(data)
    }

    /**
     * Runs on show and hide transactions. Each time the fragment becomes visible, only the top
     * native ad reloads; the banner and the list ads are not refreshed here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            AdShowManager.showNativeAd(
                requireActivity(),
                binding.nativeAdView,
                object : NativeAdStateDelegate(adsViewModel, AdTrigger.NOVEL_NATIVE.value) {},
                App.isNovelVip
            )
        }
    }
}
