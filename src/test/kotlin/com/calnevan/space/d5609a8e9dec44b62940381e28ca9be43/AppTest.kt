package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.os.Looper
import backend.BackendStub
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.NightComicNewDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic.ComicLabelFragment
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the app's tests: the backend stand-in runs with its seeded data, and the app talks to it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startBackend() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** Runs the main looper until [done] holds (requests go to the stand-in on other threads). */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The dialog of type T shown last (the home's own dialogs may open meanwhile) */
    inline fun <reified T> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()

    /** The launcher once its home tab has loaded, with the home's night promotion closed */
    fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("home") as ComicLabelFragment
        waitUntil { home.viewModel.nightResult.value != null }
        ShadowDialog.getShownDialogs().filterIsInstance<NightComicNewDialog>().forEach { it.dismiss() }
        return main
    }
}
