/*
 * Opens three dialogs in turn and measures their layout roots in dp. The first is the note dialog
 * behind VipFragment's note button. The second is the pay dialog that chapter row 2 of
 * ComicDetailsActivity brings up. The third is the BulletDialog fragment opened from the reader
 * after chapter 0 is opened. Working in dp keeps the width checks independent of the density the
 * test runs at.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.core.graphics.ColorUtils
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.comic.BulletDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine.VipNoteDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.vip.VipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Dialogs keep the width of their layout's root (300dp here) and draw their texts readably on their ground. */
class DialogsTest : AppTest() {
    /**
     * Pixel width divided by density gives dp. For example, 600 px at density 2.0 gives 300.
     */
    private fun View.widthDp() = width / resources.displayMetrics.density

    @Test
    fun dialogsShowAtTheirLayoutWidthWithReadableText() {
        // Set before startMain, because the cast below expects MainActivity to show VipFragment
        // first.
        MainActivity.goVip = true
        val main = startMain()
        (main.getCurrentFragment() as VipFragment).binding.note.performClick()
        waitUntil { true }
        val note = shown<VipNoteDialog>().binding
        assertEquals(300f, note.root.widthDp())
        // The text without a colour of its own on the white layout
        assertTrue(ColorUtils.calculateContrast(note.text.currentTextColor, Color.WHITE) > 4.5)

        val intent = Intent(RuntimeEnvironment.getApplication(), ComicDetailsActivity::class.java).putExtra("id", "1")
        val details = Robolectric.buildActivity(ComicDetailsActivity::class.java, intent).setup().get()
        // At least three chapter rows must exist so that child 2 can be clicked. That click is
        // expected to create payDialog, and child 0 later opens the reader.
        waitUntil { details.binding.chapterList.childCount > 2 }
        details.binding.chapterList.getChildAt(2).performClick()
        waitUntil { true }
        // The dialog is measured at android.R.id.content, the frame of its window that holds the
        // layout.
        assertEquals(300f, details.payDialog!!.findViewById<View>(android.R.id.content).widthDp())
        details.payDialog!!.dismiss()
        details.binding.chapterList.getChildAt(0).performClick()
        waitUntil { details.binding.reader.visibility == View.VISIBLE }
        details.binding.bullet.performClick()
        // Fragment transactions commit through the main looper, so idling is needed before the
        // bullet tag can be found.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300f, (details.supportFragmentManager.findFragmentByTag("bullet") as BulletDialog).binding.root.widthDp())
    }
}
