package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.video

import android.widget.VideoView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.AppTest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video.VideoFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video.VideoPlayFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

class VideoTest : AppTest() {
    private fun VideoPlayFragment.shadow() = shadowOf(requireView().findViewById<VideoView>(R.id.video_view))

    @Test
    fun feedPlaysTheFirstVideoAndMovesOnWhenOneCompletes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.goNativeTab("video")
        val feed = main.getCurrentFragment() as VideoFragment
        waitUntil { feed.fragments.isNotEmpty() && (feed.fragments[0] as VideoPlayFragment).view != null }
        val first = feed.fragments[0] as VideoPlayFragment
        assertEquals("file:///sdcard/Movies/duanju/1.mp4", first.shadow().videoPath)
        assertEquals(ShadowVideoView.START, first.shadow().currentVideoState)

        first.shadow().onCompletionListener.onCompletion(null)
        val second = feed.fragments[1] as VideoPlayFragment
        waitUntil { feed.binding.viewPager.currentItem == 1 && second.view != null }
        assertEquals("file:///sdcard/Movies/duanju/2.mp4", second.shadow().videoPath)
        assertEquals(ShadowVideoView.START, second.shadow().currentVideoState)
        assertEquals(ShadowVideoView.PAUSE, first.shadow().currentVideoState)
    }
}
