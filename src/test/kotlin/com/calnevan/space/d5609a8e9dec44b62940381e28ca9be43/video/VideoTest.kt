/*
 * Robolectric tests of the short-video feed, video search, favourites, history and list screens,
 * and the picture screens, with answers from BackendStub. Playback is checked through
 * ShadowVideoView, and a test calls the player's completion or error listener itself to simulate
 * the end or failure of a video. failedLoadMore swaps one backend route for a throwing one and
 * waits for the list's load-more to end in an error toast. It then restores the video routes.
 * Callers then load more again and expect the earlier rows plus the next page.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.GridLayoutManager
import backend.BackendStub
import backend.StubError
import backend.videoIds
import backend.videoRoutes
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.AppTest
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.picture.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.picture.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.video.*
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

class VideoTest : AppTest() {
    /**
     * requireView throws until the fragment's view exists, so callers first wait for view != null.
     */
    private fun VideoPlayFragment.shadow() = shadowOf(requireView().findViewById<VideoView>(R.id.video_view))

    /** The video tab once its first video's page is shown */
    private fun openFeed(): VideoFragment {
        val main = startMain()
        main.goNativeTab("video")
        val feed = main.getCurrentFragment() as VideoFragment
        // Waits for the first page's view too, since shadow() needs it.
        waitUntil { feed.fragments.isNotEmpty() && feed.fragments[0].view != null }
        return feed
    }

    @Test
    fun feedPlaysTheFirstVideoAndMovesOnWhenOneCompletes() {
        val feed = openFeed()
        val first = feed.fragments[0]
        assertEquals("file:///sdcard/Movies/duanju/1.mp4", first.shadow().videoPath)
        assertEquals(ShadowVideoView.START, first.shadow().currentVideoState)

        // Calls the completion listener directly, with a null player, as if the video had played
        // to its end.
        first.shadow().onCompletionListener.onCompletion(null)
        val second = feed.fragments[1]
        waitUntil { feed.binding.viewPager.currentItem == 1 && second.view != null }
        assertEquals("file:///sdcard/Movies/duanju/2.mp4", second.shadow().videoPath)
        assertEquals(ShadowVideoView.START, second.shadow().currentVideoState)
        assertEquals(ShadowVideoView.PAUSE, first.shadow().currentVideoState)

        // the last page loads the next batch once each time it is reached
        for (next in 2..5) {
            // Each step waits for page `next` to exist, completes the video before it, and waits
            // for the pager to land there. The loop ends on index 5, the sixth video.
            waitUntil { feed.fragments.size > next }
            feed.fragments[next - 1].shadow().onCompletionListener.onCompletion(null)
            waitUntil { feed.binding.viewPager.currentItem == next && feed.fragments[next].view != null }
        }
        waitUntil { feed.fragments.size >= 9 }
        // The test waits for at least nine pages, then asserts exactly nine, so an extra batch
        // would fail it.
        assertEquals(9, feed.fragments.size)
        assertEquals("file:///sdcard/Movies/duanju/6.mp4", feed.fragments[5].shadow().videoPath)
        assertEquals(ShadowVideoView.START, feed.fragments[5].shadow().currentVideoState)
    }

    @Test
    fun searchFindsTheMatchingVideosAndNeedsTwoCharacters() {
        val activity = Robolectric.buildActivity(VideoSearchActivity::class.java).setup().get()
        val adapter = activity.binding.recyclerView.adapter as VideoSearchAdapter
        // With the spaces this is three characters, but after trimming it is one, so it still gets
        // the two-character toast.
        activity.binding.searchEt.setText(" 总 ")
        activity.binding.search.performClick()
        assertEquals("请输入至少两个关键字", ShadowToast.getTextOfLatestToast())

        activity.binding.searchEt.setText("总裁")
        activity.binding.search.performClick()
        // dataBean stays null until the first answer arrives.
        waitUntil { adapter.dataBean != null }
        assertEquals(listOf("1", "4", "9", "14", "21"), adapter.dataBean!!.map { it.id })
        assertEquals(View.GONE, activity.binding.hotLayout.visibility)
    }

    @Test
    fun favouriteDeletedBySwipeMenuIsGoneFromTheBackend() {
        val activity = Robolectric.buildActivity(VideoCollectActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        // Waits for the first page of 10 rows and for row 1 to be bound, since its view is used
        // next.
        waitUntil { list.adapter!!.itemCount == 10 && list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup
        // The row's first child is a ViewGroup whose second child is the swipe menu's delete view.
        // It is clicked without swiping.
        val menu = (row.getChildAt(0) as ViewGroup).getChildAt(1)
        menu.performClick()
        waitUntil { list.adapter!!.itemCount == 9 }
        // The check reads BackendStub's favorites, not the adapter, so it shows the delete reached
        // the backend.
        assertFalse(BackendStub.videoIds("favorites").any { it.asString == "2" })
        assertEquals(11, BackendStub.videoIds("favorites").size())
    }

    @Test
    fun pictureListPagesAndSearches() {
        val activity = Robolectric.buildActivity(PictureActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        val adapter = list.adapter as PictureListAdapter
        waitUntil { adapter.itemCount == 20 }
        // The list starts with 20 rows. After the failed load-more and a successful one it holds
        // 24, so the failure neither lost nor repeated rows.
        failedLoadMore(activity.binding.refreshLayout, "api/youliao/coimg/home")
        activity.binding.refreshLayout.autoLoadMore()
        waitFrames { adapter.itemCount == 24 }
        // Scrolling to the last row and waiting until it is bound checks that the new rows also
        // render.
        list.scrollToPosition(23)
        waitFrames { list.findViewHolderForAdapterPosition(23) != null }

        activity.binding.search.setText("写真")
        activity.binding.searchBt.performClick()
        // Searching replaces the list with 13 rows, every name containing the keyword.
        waitUntil { adapter.itemCount == 13 }
        assertTrue(adapter.dataBean!!.list!!.all { "写真" in it.name!! })
    }

    /** A load-more whose request fails (the stand-in's [route] answers an error): the list keeps its rows. */
    private fun failedLoadMore(refreshLayout: SmartRefreshLayout, route: String) {
        // Every request to this route now throws StubError(500, …), and the test expects its
        // message as the toast.
        BackendStub.route(route) { throw StubError(500, "服务繁忙") }
        // Clears earlier toasts so an old one with the same text cannot satisfy the wait.
        ShadowToast.reset()
        try {
            refreshLayout.autoLoadMore()
            // State None means the refresh layout has finished the failed load and can load again.
            waitFrames { ShadowToast.getTextOfLatestToast() == "服务繁忙" && refreshLayout.state == RefreshState.None }
        } finally {
            // This sits in finally so the routes come back even when the wait fails. The caller's
            // next autoLoadMore relies on it.
            BackendStub.videoRoutes()
        }
    }

    /** Like waitUntil, but lets animation frames run. */
    private fun waitFrames(done: () -> Boolean) = waitUntil {
        // Runs 100 ms of the main looper on each check, which lets the list's frames and
        // animations progress between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    @Test
    fun playErrorIsReportedToTheBackend() {
        // Reports a playback error (what 1, extra 0) on the first feed video.
        openFeed().fragments[0].shadow().onErrorListener.onError(null, 1, 0)
        // The report reaches the backend asynchronously and is stored under the user's
        // video_anomalies array.
        waitUntil { BackendStub.user.has("video_anomalies") }
        val report = BackendStub.user.getAsJsonArray("video_anomalies")[0].asJsonObject
        assertEquals(listOf("1", "1", "视频"), listOf("videoId", "chapterId", "type").map { report[it].asString })
    }

    @Test
    fun videoTabOpensTheListWhoseButtonsOpenSearchHistoryAndFavourites() {
        val main = startMain()
        main.goNativeTab("video")
        val feed = main.getCurrentFragment() as VideoFragment
        // The picture button opens PictureActivity. The videoList button's intent is then used to
        // build VideoListActivity.
        feed.binding.picture.performClick()
        assertEquals(PictureActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        feed.binding.videoList.performClick()
        val list = Robolectric.buildActivity(VideoListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Each list button must start its own screen: search, history, and vip, which opens the
        // favourites screen.
        for ((button, target) in listOf(list.binding.search to VideoSearchActivity::class.java,
                list.binding.history to VideoHistoryActivity::class.java, list.binding.vip to VideoCollectActivity::class.java)) {
            button.performClick()
            assertEquals(target.name, shadowOf(list).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun videoListShowsAdRowsPagesAndOpensAVideoThatPlaysAndIsRecordedInHistory() {
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        // The first page holds 21 rows. The row at position 6 is checked as an ad row with a
        // single child view.
        waitUntil { list.adapter!!.itemCount == 21 }
        list.scrollToPosition(7)
        waitFrames { list.findViewHolderForAdapterPosition(7) != null }
        assertEquals(1, (list.findViewHolderForAdapterPosition(6)!!.itemView as ViewGroup).childCount)
        failedLoadMore(activity.binding.refreshLayout, "api/video/list")
        // After a failed load-more the next one succeeds: 21 + 7 = 28 rows.
        activity.binding.refreshLayout.autoLoadMore()
        // the last page: seven videos and no ad, each one column wide
        waitFrames { list.adapter!!.itemCount == 28 }
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(27))

        list.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("7", intent.getStringExtra("videoId"))
        val details = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
        // The player fragment is added after setup, so it is awaited.
        waitUntil { details.supportFragmentManager.fragments.isNotEmpty() }
        val player = details.supportFragmentManager.fragments[0] as VideoPlayFragment
        assertEquals("file:///sdcard/Movies/duanju/7.mp4", player.shadow().videoPath)
        assertEquals(ShadowVideoView.START, player.shadow().currentVideoState)
        // Opening the video records it first in the backend's history.
        assertEquals("7", BackendStub.videoIds("history")[0].asString)

        val history = Robolectric.buildActivity(VideoHistoryActivity::class.java).setup().get()
        // History shows 10 rows, then 13 after a failed and a successful load-more.
        waitUntil { history.binding.recyclerView.adapter!!.itemCount == 10 }
        failedLoadMore(history.binding.refreshLayout, "api/video/history")
        history.binding.refreshLayout.autoLoadMore()
        waitFrames { history.binding.recyclerView.adapter!!.itemCount == 13 }
    }

    @Test
    fun pictureDetailsShowTheSetNamedByItsExtras() {
        val intent = Intent(App.instance, PictureDetailsActivity::class.java).putExtra("mid", "3").putExtra("name", "城市街拍")
        val activity = Robolectric.buildActivity(PictureDetailsActivity::class.java, intent).setup().get()
        // The title comes from the name extra and is set at once, while the picture list loads
        // later.
        assertEquals("城市街拍", activity.binding.title.text.toString())
        waitUntil { activity.binding.recyclerView.adapter!!.itemCount == 4 }
    }
}
