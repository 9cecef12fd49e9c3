/*
 * Shows the viewing history as a three-column grid, loading it page by page from the view model.
 * The refresh and load-more listeners set the shared page counter before each request. The list
 * observer reads that counter to decide what to do with a result: page 1 replaces the adapter's
 * data, and any later page is appended. The error observer steps the counter back after a failed
 * load-more.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVideoHistoryBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video.VideoRecordListAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoHistoryViewModel

class VideoHistoryActivity : BaseActivity<ActivityVideoHistoryBinding, VideoHistoryViewModel>() {

    private val TAG = "VideoHistoryActivity"

    private var videoListAdapter: VideoRecordListAdapter? = null
    /**
     * Holds the page most recently requested. It must be updated before findShelfList is called,
     * because the list observer reads it to choose between replacing and appending.
     */
    private var pageNo = 1
    val pageSize = 10
    var favoritesId = 0

    override fun getViewModelClass() =
        VideoHistoryViewModel::class.java

    override fun getViewBinding() =
        ActivityVideoHistoryBinding.inflate(layoutInflater)

    override fun initObserver() {
        viewModel.videoTotalListResult.observe(this, Observer {
            // On the first page the whole list is replaced and redrawn, which also drops any pages
            // loaded earlier.
            if (pageNo == 1) {
                videoListAdapter?.setData(it)
                videoListAdapter?.notifyDataSetChanged()
            } else {
                // addData has already grown the list, so the new rows start at the total size
                // minus the page size. For example, 30 items after adding 10 gives a start of 20.
                // If the adapter's list is null, the start falls back to 0.
                videoListAdapter?.addData(it)
                // Announces the appended page as inserted at the end of the list.
                videoListAdapter?.notifyItemRangeInserted(
                    videoListAdapter?.dataBean?.list?.size?.minus(it.list.size)
                        ?: 0, it.list.size
                )
            }
        })
        viewModel.errorState.observe(this, Observer {
            LogUtil.d(TAG, "errorState: $it")
            ToastUtil.showMessage(it)
            // A failed load-more gives its page back, so the next one asks for it again.
            if (pageNo > 1) pageNo--
        })
        viewModel.loadingState.observe(this, Observer {
            when (it) {
                LoadingState.Loading -> {

                }
                LoadingState.Success -> {

                }
                LoadingState.Error -> {

                }
            }
        })
    }

    override fun initData() {
        binding.topView.title.text="历史记录"
        videoListAdapter = VideoRecordListAdapter(this)
        // Three items per row, scrolling vertically.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = videoListAdapter
        videoListAdapter!!.setOnItemClickListener(object :
            VideoRecordListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, videoBean: VideoData) {
                // Only the video's id is passed, under the "videoId" extra.
                startActivity(Intent(this@VideoHistoryActivity, VideoDetailsActivity::class.java).apply {
                    putExtra("videoId", videoBean.id)
                })
            }
        })
        // Resetting to page 1 makes the next result replace the list. The refresh indicator is
        // closed as soon as the request is issued, not when data arrives.
        binding.refreshLayout.setOnRefreshListener { refreshlayout ->
            pageNo = 1
            viewModel.findShelfList(pageNo, pageSize)
            refreshlayout.finishRefresh()
        }
        // The page is advanced before the request is made. A failure is undone by the error
        // observer.
        binding.refreshLayout.setOnLoadMoreListener { refreshlayout ->
            pageNo += 1
            viewModel.findShelfList(pageNo, pageSize)
            refreshlayout.finishLoadMore()
        }
        binding.classicsHeader.setEnableLastTime(false)
        // The initial load runs only after the adapter and listeners are in place.
        viewModel.findShelfList(pageNo, pageSize)
    }
}
