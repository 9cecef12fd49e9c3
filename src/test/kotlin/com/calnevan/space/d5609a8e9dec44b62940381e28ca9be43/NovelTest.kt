/*
 * Tests the novel screens. These are the home sections in NovelFragment, the catalogue dialog in
 * NovelDetailsActivity, the collected and reading shelves, search and category browsing, and the
 * toast for an unknown id. The asserted titles and counts are fixed data that the backend is
 * expected to serve. The helper row brings a RecyclerView position on screen before returning its
 * view. The helper details builds NovelDetailsActivity for a given id.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelBookshelfActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelClassActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelCollectActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel.NovelSearchActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.novel.NovelCatalogueDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.novel.NovelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The view of row [position], once the list is laid out. */
fun RecyclerView.row(position: Int): View {
    // Holders exist only for rows that have been laid out, so the list scrolls first. Otherwise
    // findViewHolderForAdapterPosition returns null.
    scrollToPosition(position)
    // 100 ms of looper time lets the scroll and layout run. The !! throws if the row still has no
    // holder.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return findViewHolderForAdapterPosition(position)!!.itemView
}

class NovelTest : AppTest() {
    /**
     * Each call builds and sets up a new activity, passing the id as an extra.
     */
    private fun details(id: String) = Robolectric.buildActivity(
        NovelDetailsActivity::class.java, Intent(App.instance, NovelDetailsActivity::class.java).putExtra("id", id)
    ).setup().get()

    @Test
    fun novelHomeShowsTheSeededSectionsWithAdsInSlotsOneAndTwo() {
        val activity = startMain()
        activity.goNativeTab("novel")
        val fragment = activity.getCurrentFragment() as NovelFragment
        val sections = fragment.binding.recyclerView
        waitUntil { sections.adapter?.itemCount == 6 }
        // row(0) is called only for its layout pass. The next line expects holders for all six
        // sections afterwards.
        sections.row(0)
        val rows = (0 until 6).map { (sections.findViewHolderForAdapterPosition(it) as NovelAdapter.ViewHolder).binding }
        assertEquals(listOf("纯爱", "校园", "都市", "灵异", "穿越", "武侠"), rows.map { it.name.text.toString() })
        // Only sections 1 and 2 should have an ad view inside adsView, one each.
        assertEquals(listOf(0, 1, 1, 0, 0, 0), rows.map { it.adsView.childCount })
        assertEquals("青梅竹马的约定", fragment.binding.title.text.toString())
        assertEquals(5, fragment.binding.recommendRecyclerView.adapter!!.itemCount)

        // The second book of the fourth section is expected to open novel n8.
        rows[3].books.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NovelDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("n8", next.getStringExtra("id"))
    }

    @Test
    fun catalogueDialogReversesItsOrderAndOpensAChapter() {
        val activity = details("n1")
        waitUntil { activity.binding.chapterTitle.text.toString() == "第1章" }
        activity.binding.catalogue.performClick()
        val dialog = shown<NovelCatalogueDialog>()
        // paixu reverses the chapter order, so row 0 then shows the last chapter.
        dialog.binding.paixu.performClick()
        val first = dialog.binding.recyclerView.row(0) as TextView
        assertEquals("第3章", first.text.toString())
        // Clicking a chapter should load it into the details page and close the dialog.
        first.performClick()
        assertEquals("第3章", activity.binding.chapterTitle.text.toString())
        assertEquals("青梅竹马的约定 第3章正文。", activity.binding.chapterContent.text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun collectedAndReadNovelsShowOnTheirShelves() {
        val activity = details("n3")
        waitUntil { activity.binding.title.text.toString() == "校园风云录" }
        activity.binding.collect.performClick()
        waitUntil { activity.binding.collect.text.toString() == "已收藏" }
        // Only opening n5, without collecting it, is expected to put it on the reading shelf. So
        // the collection holds one novel and the shelf holds two.
        details("n5")

        val collect = Robolectric.buildActivity(NovelCollectActivity::class.java).setup().get()
        waitUntil { collect.binding.recyclerView.adapter?.itemCount == 1 }
        val shelf = Robolectric.buildActivity(NovelBookshelfActivity::class.java).setup().get()
        waitUntil { shelf.binding.recyclerView.adapter?.itemCount == 2 }
        assertEquals("都市修仙传", shelf.binding.recyclerView.row(0).findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun searchFindsByAuthorAndClassListsOneCategory() {
        val search = Robolectric.buildActivity(NovelSearchActivity::class.java).setup().get()
        // The keyword is an author's name, so a single hit shows that search matches authors.
        search.binding.keyword.setText("萧寒")
        search.binding.search.performClick()
        waitUntil { search.binding.recyclerView.adapter?.itemCount == 1 }
        assertEquals("剑气长歌", search.binding.recyclerView.row(0).findViewById<TextView>(R.id.name).text.toString())

        val classes = Robolectric.buildActivity(NovelClassActivity::class.java).setup().get()
        // The first category is selected as the tabs arrive; its list loads before another is picked.
        waitUntil { classes.binding.tabLayout.tabCount == 6 && (classes.binding.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // Index 3 is the fourth category, whose list is expected to hold two novels.
        classes.binding.tabLayout.getTabAt(3)!!.select()
        // Count and first title are polled together, because the previous category's rows can
        // still be shown until the new list arrives.
        waitUntil {
            classes.binding.recyclerView.adapter?.itemCount == 2 &&
                classes.binding.recyclerView.row(0).findViewById<TextView>(R.id.name).text.toString() == "午夜来电"
        }
    }

    @Test
    fun unknownNovelIsRefusedWithTheBackendsMessage() {
        details("nope")
        // The toast must carry the backend's message text exactly as it was sent.
        waitUntil { ShadowToast.getTextOfLatestToast() == "小说不存在" }
    }
}
