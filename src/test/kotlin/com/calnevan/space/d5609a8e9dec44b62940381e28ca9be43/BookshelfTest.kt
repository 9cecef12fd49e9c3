/*
 * Drives the bookshelf tab of MainActivity. The first test checks the collected list, deletes one
 * row in edit mode, and reads the shelf again through a new ComicBookshelfViewModel to confirm the
 * backend changed. The second test switches to the pager's second page and follows its more button
 * into ComicBookshelfActivity. It then loads a second page of rows and checks the extras that a
 * tap on the last row passes to ComicDetailsActivity. The first and second pager pages are found
 * by the fragment tags f0 and f1.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.os.Looper
import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine.ComicBookshelfActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf.BookFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.bookshelf.BookListFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.ComicBookshelfViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class BookshelfTest : AppTest() {
    @Test
    fun bookshelfListsCollectedComicsAndAnEditedDeletionReachesTheBackend() {
        val activity = startMain()
        activity.goNativeTab("book")
        val book = activity.getCurrentFragment() as BookFragment
        // The list fragment is only attached once the pager has laid out, so the test waits for
        // the tag before casting.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("f0") != null }
        val list = activity.supportFragmentManager.findFragmentByTag("f0") as BookListFragment
        val rv = list.binding.recyclerView
        // Four collected comics are expected at first, and exactly one deletion should leave
        // three.
        waitUntil { rv.adapter?.itemCount == 4 }
        assertEquals("星河彼岸", rv.row(0).findViewById<TextView>(R.id.name).text.toString())

        // The clicks must come in this order: tvDelete, then row 1, then the fragment's delete
        // button. The count is then expected to fall from four to three.
        book.binding.tvDelete.performClick()
        rv.row(1).performClick()
        list.binding.delete.performClick()
        waitUntil { rv.adapter?.itemCount == 3 }

        // A new view model asks the backend itself, so this shows that the deletion was stored and
        // not only removed from the adapter. Ids 1, 5 and 7 should remain.
        val viewModel = ComicBookshelfViewModel()
        viewModel.getComicFindComicShelf(1, 10, "collect")
        waitUntil { viewModel.comicBookshelfResult.value != null }
        assertEquals(listOf("1", "5", "7"), viewModel.comicBookshelfResult.value!!.list!!.map { it.id })
    }

    @Test
    fun readingHistoryOpensFromTheBookshelfPagesAndATapOpensTheComic() {
        val main = startMain()
        main.goNativeTab("book")
        (main.getCurrentFragment() as BookFragment).binding.viewPager.setCurrentItem(1, false)
        // The pager switches without smooth scrolling, and 500 ms of looper time lets it attach
        // the second page's fragment before the tag lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { main.supportFragmentManager.findFragmentByTag("f1") != null }
        (main.supportFragmentManager.findFragmentByTag("f1") as BookListFragment).binding.more.performClick()
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ComicBookshelfActivity::class.java, intent).setup().get()
        val rv = activity.binding.recyclerView
        // The first page gives ten rows. autoLoadMore plus two seconds of looper time should
        // append two more, for twelve in total.
        waitUntil { rv.adapter?.itemCount == 10 }
        activity.binding.refreshLayout.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { rv.adapter?.itemCount == 12 }

        // Row 11 is the last row and comes from the second page, so its extras show that appended
        // rows open the right comic.
        rv.row(11).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ComicDetailsActivity::class.java.name, next.component!!.className)
        // The keys are read in the order id, clickSource, source, and the expected list matches
        // that order.
        assertEquals(listOf("12", "书架", "收藏"), listOf("id", "clickSource", "source").map { next.getStringExtra(it) })
    }
}
