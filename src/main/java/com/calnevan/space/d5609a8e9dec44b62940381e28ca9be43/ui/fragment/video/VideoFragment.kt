/*
 * Shows a vertically paged feed of video pages, one VideoPlayFragment per item from the view
 * model's home list. initData sets up the pager and clicks, then requests the list with refresh
 * set. The observer in initObserver rebuilds or extends fragments, installs a new adapter and
 * restores the saved page. A page callback, registered once, plays the selected page, pauses its
 * neighbours and requests more items at the last page, with refresh, page and fragments shared
 * across these callbacks.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentVideoBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.picture.PictureActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video.VideoListActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.ComicLabelViewPagerAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoViewModel

class VideoFragment: BaseFragment<FragmentVideoBinding, VideoViewModel>(), View.OnClickListener {
    private val TAG = "VideoFragment"
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    var isAdsShow: Int = 0

    private var comicLabelViewPagerAdapter: ComicLabelViewPagerAdapter? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoBinding {
        return FragmentVideoBinding.inflate(inflater, container, false)
    }


    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun initObserver() {
        viewModel.videoHomeListResult.observe(this) { videoList ->
            LogUtil.d(TAG, "videoList: ${videoList}")

            // When refresh is true the old pages are dropped; otherwise the received items are
            // appended, e.g. 10 existing plus 10 received gives 20 pages.
            if (refresh) {
                fragments.clear()
            }

            for (position in videoList.indices) {
                val fragment = VideoPlayFragment.newInstance(position, videoList[position])
                fragment.playListener = object :VideoPlayFragment.PlayListener{
                    override fun playComplete(fragment: VideoPlayFragment?) {
                        // Advances one page without animation unless the current page is the last,
                        // e.g. with 5 pages it stays at index 4.
                        if (binding.viewPager.currentItem < fragments.size - 1)
                            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, false)
                    }

                    override fun playError(fragment: VideoPlayFragment?, position: Int) {
                        // Empty strings are sent for the ids when the fragment or its bean is
                        // null.
                        viewModel.resourceAnomaly(fragment?.videoBean?.videoId ?: "", fragment?.videoBean?.chapterId ?: "", "视频")
                    }

                }

                fragments.add(fragment)
            }
            // A new adapter is built on every emission over the same shared list, and it is null
            // when the fragment has no activity.
            binding.viewPager.adapter = activity?.let {
                ComicLabelViewPagerAdapter(it.supportFragmentManager, it.lifecycle,
                    fragments)
            }
            // Restores the last selected page so a load-more emission keeps the viewer in place;
            // pull-to-refresh does not reset page.
            binding.viewPager.setCurrentItem(page, false)

            // also yields the old flag and then sets it, so the callback is registered only on the
            // first emission although the observer runs on every load.
            if (!pageCallbackRegistered.also { pageCallbackRegistered = true }) binding.viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    page = position

                    // Only the selected page and its direct neighbours are touched; the bounds
                    // checks keep position ±1 inside fragments.
                    fragments[position].setPlay()
                    if (position > 0) {
                        fragments[position - 1].pause()
                    }
                    if (position < fragments.size - 1)
                        fragments[position + 1].pause()


                    // Last page reached: load more without clearing the current list
                    if (position == fragments.size - 1) {
                        refresh = false
                        // Posted: its result replaces the pager's adapter, which must not happen during this dispatch.
                        binding.viewPager.post { viewModel.videoHomeList() }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    // Once scrolling settles, the neighbours of page are paused again in case a
                    // partial swipe started them.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        if (page > 0) {
                            fragments[page - 1].pause()
                        }
                        if (page < fragments.size - 1)
                            fragments[page + 1].pause()
                    }
                }
            })
        }
    }

    /**
     * Tells the observer whether to clear fragments: true for the first load and pull-to-refresh,
     * false for load-more.
     */
    var refresh = false
    private var pageCallbackRegistered = false
    /**
     * Index of the last selected page, written by onPageSelected.
     */
    var page = 0
    override fun initData() {
        super.initData()
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.videoList.setOnClickListener(this)
        binding.picture.setOnClickListener(this)

        binding.refreshLayout.setOnRefreshListener {
            refresh = true
            viewModel.videoHomeList()
            // The refresh indicator is finished right after the request is made, not when data
            // arrives.
            it.finishRefresh()
        }

        refresh = true
        viewModel.videoHomeList()
    }

    /**
     * Index in this list matches pager position; the adapter and the page callback read it.
     */
    val fragments = mutableListOf<VideoPlayFragment>()

    val ADS_NUM = 5


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("隐藏显示", "${hidden}")
        if (hidden) {
            // The size check avoids indexing an empty list before the first load arrives.
            if (fragments.size > 0)
                fragments[binding.viewPager.currentItem].pause()
        }
    }


    override fun onClick(v: View?) {
        // Ids other than the two buttons are ignored.
        when (v?.id) {
            R.id.video_list -> startActivity(Intent(mContext, VideoListActivity::class.java))
            R.id.picture -> startActivity(Intent(mContext, PictureActivity::class.java))
        }
    }
}
