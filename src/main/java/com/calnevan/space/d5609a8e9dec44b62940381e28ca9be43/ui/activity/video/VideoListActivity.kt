/*
 * Shows a two-column grid of short videos that are loaded page by page from VideoListViewModel,
 * with pull to refresh and load more. initData builds the adapter and grid, wires the buttons and
 * refresh listeners, and then asks for page 1. The result observer either replaces the adapter
 * data or appends to it. pageNo is shared state: the refresh and load-more listeners set or
 * advance it before each request, and the result and error observers read it when a response
 * arrives. Full pages get ad placeholder rows, which the span lookup widens and the adapter fills
 * through addAdsView.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVideoListBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video.VideoListAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoListViewModel
import java.io.Serializable

class VideoListActivity : BaseActivity<ActivityVideoListBinding, VideoListViewModel>() {
    
    private val TAG = "VideoListActivity"

    /**
     * Created in initData; the observers use safe calls, so a result that arrives while it is null
     * changes nothing on screen.
     */
    private var videoListAdapter: VideoListAdapter? = null

    /**
     * 1-based number of the last requested page. The observers read it when a response arrives, so
     * it must still match the page that response belongs to.
     */
    var pageNo = 1

    /**
     * Used both as the request size and as the test for a full page. A page of exactly 18 videos
     * grows to 21 rows once the three ad rows are added.
     */
    val pageSize = 18

    /**
     * The instance is shared through App and is fetched on first use, which is the first ad slot.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivityVideoListBinding =
        ActivityVideoListBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoListViewModel> = VideoListViewModel::class.java

    override fun initObserver() {
        viewModel.videoTotalListResult.observe(this) { result: VideoTotalListData ->
            // A full page gets placeholder entries for native ads at 6, 13 and 20
            if (result.list.size == pageSize) {
                // The inserts run in order on the growing list: 18 becomes 19 with an ad at 6,
                // then 20 with an ad at 13, then 21 with an ad at 20, which is the end of the
                // list.
                result.list.add(6, VideoData())
                result.list.add(13, VideoData())
                result.list.add(20, VideoData())
            }

            // Page 1 replaces the whole data set, so a refresh drops every page loaded before it.
            if (pageNo == 1) {
                videoListAdapter?.setData(result)
                videoListAdapter?.notifyDataSetChanged()
            } else {
                videoListAdapter?.addData(result)
                videoListAdapter?.let {
                    // The start position is counted back the added rows from the end of the merged
                    // list.
                    val start = it.dataBean?.list?.size?.minus(result.list.size) ?: 0
                    // For example, a second full page after a full first page gives 42 rows, so
                    // the insert starts at 42 - 21 = 21 and covers 21 rows.
                    it.notifyItemRangeInserted(start, result.list.size)
                }
            }
        }

        viewModel.errorState.observe(this) { state ->
            LogUtil.d(TAG, "errorState: $state")
            ToastUtil.showMessage(state)
            // A failed load-more gives its page back, so the next one asks for it again.
            if (pageNo > 1) pageNo--
        }

        viewModel.loadingState.observe(this) { state ->
            when (state) {
                LoadingState.Loading, LoadingState.Success, LoadingState.Error -> {

                }
            }

        }
    }

    override fun initData() {
        binding.topView.title.text = "全网短剧"

        videoListAdapter = VideoListAdapter(this)

        //定义Grid布局管理器，2列纵向
        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        // Spans come from the adapter's view type rather than fixed positions, so ad rows stay
        // full width after later pages shift the positions.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // An ad row spans both columns, so on a full page positions 6, 13 and 20 are full width;
            // a shorter page has no ads, and all its videos take one column.
            override fun getSpanSize(position: Int): Int {
                //表示该行Item所占Span个数，值影响itemWidth
                return if (videoListAdapter?.getItemViewType(position) == VideoListAdapter.TYPE_AD) 2 else 1
            }
        }

        // 设置布局管理器
        binding.recyclerView.layoutManager = layoutManager

        // 设置适配器
        binding.recyclerView.adapter = videoListAdapter

        binding.search.setOnClickListener {
            startActivity(
                Intent(
                    this@VideoListActivity, VideoSearchActivity::class.java
                )
            )
        }

        binding.history.setOnClickListener {
            startActivity(
                Intent(
                    this@VideoListActivity, VideoHistoryActivity::class.java
                )
            )
        }

        binding.vip.setOnClickListener {
            startActivity(
                Intent(
                    this@VideoListActivity, VideoCollectActivity::class.java
                )
            )
        }

        // Resetting to page 1 makes the next result go through the replace branch of the observer.
        binding.refreshLayout.setOnRefreshListener { refreshlayout ->
            pageNo = 1
            viewModel.getFindVideoList(pageNo, pageSize)
            // The header is closed right after the request is sent; the list itself updates later
            // through the result observer.
            refreshlayout.finishRefresh()
        }

        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageNo++
            viewModel.getFindVideoList(pageNo, pageSize)
            // As with refresh, the footer closes at once, and a failure rolls pageNo back through
            // errorState.
            refreshLayout.finishLoadMore()
        }

        videoListAdapter?.setOnItemClickListener(object : VideoListAdapter.OnItemClickListener {

            override fun onItemClick(
                view: View?, position: Int, videoBean: VideoData
            ) {
                val intent = Intent(this@VideoListActivity, VideoDetailsActivity::class.java)
                // The extra is only added when the id has a supported type
                when (val id: Any? = videoBean.id) {
                    is String -> intent.putExtra("videoId", id)
                    is Int -> intent.putExtra("videoId", id)
                    is Long -> intent.putExtra("videoId", id)
                    is Boolean -> intent.putExtra("videoId", id)
                    is Float -> intent.putExtra("videoId", id)
                    is Double -> intent.putExtra("videoId", id)
                    is Bundle -> intent.putExtra("videoId", id)
                    is Serializable -> intent.putExtra("videoId", id)
                }
                // The detail screen is started even when no videoId extra was added.
                startActivity(intent)
            }

            override fun addAdsView(adsView: ViewGroup) {
                // Each ad slot is filled with a delegate built from the shared adsViewModel and
                // the VIDEO_LIST_NATIVE trigger value, together with App.isShortVideoVip().
                AdShowManager.showNativeAd(
                    this@VideoListActivity, adsView, object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.VIDEO_LIST_NATIVE.value
                    ) {

                    }, App.isShortVideoVip()
                )
            }

        })

        binding.classicsHeader.setEnableLastTime(false)

        // The first request comes after the adapter and layout are attached, so its result has a
        // list to fill; pageNo is still 1 here.
        viewModel.getFindVideoList(pageNo, pageSize)
    }

}
