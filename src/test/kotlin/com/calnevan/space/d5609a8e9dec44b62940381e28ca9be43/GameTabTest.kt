/*
 * Checks that the start button of GameFragment first goes through AdsMainDialog, which must stay
 * open for three completed ads. It then leads to DownloadDialog, and a later press goes straight
 * to DownloadDialog. The test waits until both the user id and AppDataManager's ad data are
 * present before touching the fragment.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.os.Looper
import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.AdsMainDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.game.GameUnionVipDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.new_dialog.DownloadDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.game.GameFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.config.AppDataManager
import com.cssky.adadapter.AdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class GameTabTest : AppTest() {

    @Test
    fun theGameOpensOnlyAfterTheConfiguredAds() {
        // Set before startMain, because the cast below expects the game tab to be the current
        // fragment.
        MainActivity.goToSDK = true
        val main = startMain()
        waitUntil { App.instance.userInfo.id.isNotEmpty() && AppDataManager.getAdData() != null }
        val game = main.getCurrentFragment() as GameFragment
        // The GameUnionVipDialog shown on entry is closed before the start button is used.
        shown<GameUnionVipDialog>().binding.ivClose.performClick()

        game.binding.btnStart.performClick()
        val ads = shown<AdsMainDialog>()
        // Three rounds: each sure click plays an ad, and advancing the looper by REWARD_PLAY_MS
        // lets any task posted for that delay run. The dialog must still be showing at the start
        // of every round.
        repeat(3) {
            assertTrue(ads.isShowing)
            ads.binding.sure.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdSdk.REWARD_PLAY_MS))
        }
        assertFalse(ads.isShowing)
        shown<DownloadDialog>().binding.download.performClick()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.closeButton) != null }

        // Once watched, the game starts without asking again
        game.binding.btnStart.performClick()
        // getLatestDialog returns the most recently shown dialog, so if another AdsMainDialog had
        // appeared, this check would fail.
        assertTrue(ShadowDialog.getLatestDialog() is DownloadDialog)
    }
}
