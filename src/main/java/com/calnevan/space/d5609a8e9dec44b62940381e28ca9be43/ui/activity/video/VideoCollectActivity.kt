/*
 * Shows the user's favourited videos in a three-column grid with pull-to-refresh, paged load-more,
 * swipe-to-delete and tap-to-open. initData wires the grid, swipe menu and listeners and asks for
 * the first page, while the observers in initObserver apply each answer from the view model.
 * pageNo and deletePosition are written before a request and read when its answer arrives, so each
 * observer relies on the value set by the latest request of its kind. Every list change ends with
 * setBg, which switches the empty-state image.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVideoCollectBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video.VideoRecordListAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoCollectViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

/**
 * 视频收藏
 */
class VideoCollectActivity : BaseActivity<ActivityVideoCollectBinding, VideoCollectViewModel>() {
    private val TAG = "VideoCollectActivity"

    /**
     * Page index starting at 1; it decides whether a list result replaces the rows or is appended
     * to them.
     */
    private var pageNo = 1
    val pageSize = 10
    private var videoListAdapter: VideoRecordListAdapter? = null
    /**
     * Adapter position of the row whose deletion is pending, set by the swipe menu click and read
     * by the delete observer.
     */
    var deletePosition = 0
    override fun getViewBinding(): ActivityVideoCollectBinding {
        return ActivityVideoCollectBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<VideoCollectViewModel> {
        return VideoCollectViewModel::class.java
    }

    override fun initObserver() {
        // Insert start is the new total minus the appended count, e.g. 30 rows after adding 10
        // gives start 20 with count 10.
        viewModel.videoTotalListResult.observe(this) { data ->
            if (pageNo == 1) {
                videoListAdapter?.setData(data)
                videoListAdapter?.notifyDataSetChanged()

            } else {
                videoListAdapter?.addData(data)
                // Announces the appended rows as inserted at the end of the list.
                videoListAdapter?.notifyItemRangeInserted(
                    (if (videoListAdapter!!.dataBean != null && videoListAdapter!!.dataBean!!.list != null) videoListAdapter!!.dataBean!!.list!!.size - data.list.size else 0),
                    data.list.size
                )
            }
            setBg()

        }
        // Any answer other than the string "true" leaves the list and the image unchanged.
        viewModel.videoDeleteFavoritesResult.observe(this){data->
            if (data == "true") {
                if (videoListAdapter != null && videoListAdapter?.dataBean?.list!=null) {
                    // The row at the position captured at swipe time is removed once the server
                    // answers with the string "true".
                    videoListAdapter?.dataBean?.list?.removeAt(deletePosition)
                }
                // The removal is announced after the row is taken out, so rows below it shift up
                // by one position.
                videoListAdapter?.notifyItemRemoved(deletePosition)
                setBg()
            }

        }
        // Each error message is both logged and shown as a toast.
        viewModel.errorState.observe(this) { message ->
            LogUtil.d(TAG, "errorState: $message")
            ToastUtil.showMessage(message)
        }
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState) {
                LoadingState.Loading -> {

                }

                LoadingState.Success -> {

                }

                LoadingState.Error -> {

                }
            }
        }
    }

    override fun initData() {


        binding.topView.title.text = "我的收藏"
        videoListAdapter = VideoRecordListAdapter(this@VideoCollectActivity)
        // Three columns, scrolling vertically.
        val manager = GridLayoutManager(this@VideoCollectActivity, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager

        // Every row gets one right-side menu item with the dp_100 width and the full row height.
        val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val width = resources.getDimensionPixelOffset(R.dimen.dp_100);
            rightMenu.addMenuItem(SwipeMenuItem(this@VideoCollectActivity)
                .setImage(R.mipmap.ic_launcher)
                .setText("删除")
                .setTextColor(Color.RED)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
        binding.recyclerView.setSwipeMenuCreator(mSwipeMenuCreator)

        val mMenuItemClickListener = SwipeMenuItemClickListener { swipeMenuBridge ->
            swipeMenuBridge.closeMenu();
            // The position is stored before the request so the delete observer removes the same
            // row; the id is wrapped in brackets, e.g. id 42 is sent as "[42]".
            deletePosition = swipeMenuBridge.adapterPosition;
            viewModel.videoDeleteFavorites("[${videoListAdapter?.dataBean?.list?.get(swipeMenuBridge.adapterPosition)!!.id}]")
        }
        binding.recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener)

        binding.recyclerView.adapter = videoListAdapter

        videoListAdapter!!.setOnItemClickListener(object : VideoRecordListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, videoBean: VideoData) {
                // Tapping a row opens VideoDetailsActivity, passing the video id under "videoId".
                val intent = Intent(this@VideoCollectActivity, VideoDetailsActivity::class.java)
                // A null id puts no extra.
                videoBean.id?.let { intent.putExtra("videoId", it) }
                startActivity(intent)
            }
        })


        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {

                // Resetting to 1 makes the observer replace the whole list instead of appending.
                pageNo = 1
                viewModel.getFindVideoCollectList(pageNo, pageSize)
                // The refresh indicator is closed right after the request is issued, without
                // waiting for the result.
                refreshlayout.finishRefresh()

            }
        });

        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // Incremented before the request, so the first load-more after the initial page
                // asks for page 2.
                pageNo++;
                viewModel.getFindVideoCollectList(pageNo, pageSize);
                refreshLayout.finishLoadMore();

            }
        });

        binding.classicsHeader.setEnableLastTime(false); //不显示下拉刷新时间

        // The first request uses page 1, so its result fills the list through the replace branch.
        viewModel.getFindVideoCollectList(pageNo, pageSize)
    }

    /**
     * Returns without touching the image if the adapter, its data or its list is null; otherwise
     * clears the image (resource 0) when rows exist and shows ic_empty when the list is empty.
     */
    private fun setBg() {
        if (videoListAdapter == null) {
            return;
        }
        if (videoListAdapter!!.dataBean == null) {
            return;
        }
        if (videoListAdapter!!.dataBean!!.list == null) {
            return;
        }
        if (videoListAdapter!!.dataBean!!.list!!.size > 0) {
            binding.bgImg.setImageResource(0)
        } else {
            binding.bgImg.setImageResource(R.drawable.ic_empty)

        }
    }

}
