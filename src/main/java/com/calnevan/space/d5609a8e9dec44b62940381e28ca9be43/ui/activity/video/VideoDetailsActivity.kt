/*
 * Plays one short drama. initData requests it by the "videoId" extra, and each result places a new
 * VideoPlayFragment for it, at index 0, in the container and starts playback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVideoDetailsBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video.VideoPlayFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoViewModel

/**
 * 播放 extra "videoId" 指定的短剧
 */
class VideoDetailsActivity : BaseActivity<ActivityVideoDetailsBinding, VideoViewModel>() {
    override fun getViewBinding() = ActivityVideoDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = VideoViewModel::class.java

    override fun initObserver() {
        viewModel.videoDetailResult.observe(this) { bean ->
            val fragment = VideoPlayFragment.newInstance(0, bean)
            // commitNow attaches the fragment synchronously, so it is already in place when
            // setPlay runs on the next line. A plain commit would run later. Each new result
            // replaces the previous fragment.
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
            fragment.setPlay()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        viewModel.videoDetail(intent.getStringExtra("videoId") ?: "")
    }
}
