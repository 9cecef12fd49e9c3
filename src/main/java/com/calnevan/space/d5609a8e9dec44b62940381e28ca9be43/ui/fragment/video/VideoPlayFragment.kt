/*
 * Plays one short video for a given list position with the system VideoView. The host builds it
 * with newInstance and calls setPlay or pause as the page becomes current or not. `playing`
 * records that request, so initData can start playback if setPlay came before the view existed.
 * Completion and errors go to playListener, and errors also carry the position.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentVideoPlayBinding

/**
 * 播放一部短剧（系统 VideoView），播完或出错时告知 playListener
 */
class VideoPlayFragment : BaseFragment<FragmentVideoPlayBinding, BaseViewModel>() {
    /**
     * Set by the host; while null, completion and error events are dropped.
     */
    var playListener: PlayListener? = null
    /**
     * Set directly in newInstance and again from the arguments in initData, so it is known both
     * before the view exists and after recreation.
     */
    var videoBean: VideoData? = null
    private var position = 0

    /** setPlay 可能早于界面创建，界面建好后再开始 */
    private var playing = false

    interface PlayListener {
        fun playComplete(fragment: VideoPlayFragment?)
        fun playError(fragment: VideoPlayFragment?, position: Int)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentVideoPlayBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        position = requireArguments().getInt(KEY_POSITION)
        // Fails if the bean argument is missing or is not a VideoData.
        videoBean = requireArguments().getSerializable(KEY_BEAN) as VideoData
        binding.title.text = videoBean?.name
        binding.videoView.setOnCompletionListener { playListener?.playComplete(this) }
        binding.videoView.setOnErrorListener { _, _, _ ->
            playListener?.playError(this, position)
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            true
        }
        binding.videoView.setVideoPath(videoBean?.videoUrl)
        if (playing) binding.videoView.start()
    }

    fun setPlay() {
        playing = true
        // The view check keeps binding from being touched before the view exists; initData starts
        // playback later.
        if (view != null) binding.videoView.start()
    }

    fun pause() {
        playing = false
        // Clearing the flag first means a view created later will not auto-start.
        if (view != null) binding.videoView.pause()
    }

    companion object {
        private const val KEY_POSITION = "position"
        private const val KEY_BEAN = "bean"

        fun newInstance(position: Int, bean: VideoData) = VideoPlayFragment().apply {
            videoBean = bean
            arguments = Bundle().apply {
                putInt(KEY_POSITION, position)
                putSerializable(KEY_BEAN, bean)
            }
        }
    }
}
