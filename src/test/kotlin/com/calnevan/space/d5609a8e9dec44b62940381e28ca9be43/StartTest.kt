/*
 * Has two independent checks. One builds MainActivity, waits for the user, and draws the window's
 * decor view into an ARGB bitmap saved as a PNG. The other registers an OAID listener before
 * collection runs again and checks that the failure text reaches it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import android.graphics.Bitmap
import android.graphics.Canvas
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.DeviceIDManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher does (App, then MainActivity) against the backend stand-in, and leaves a
 * screenshot of the first screen in target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest : AppTest() {
    @Test
    fun appStartsOnItsFirstScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        // Half a second of real time gives background threads time to work. The wait with a
        // constant true condition can add no check of app state beyond what waitUntil itself does.
        Thread.sleep(500)
        waitUntil { true }
        val root = activity.window.decorView
        // Under the configured qualifiers, 360x640 dp at xhdpi (density 2) comes to 720x1280 px,
        // which is the bitmap size expected here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertNotNull(activity.getCurrentFragment())
    }

    @Test
    fun aFailedOaidLookupReachesTheListenerWaitingForIt() {
        var error: String? = null
        DeviceIDManager.getOaidAsync(object : DeviceIDManager.OaidListener {
            override fun onSuccess(oaid: String) {}
            override fun onError(errorMsg: String) { error = errorMsg }
        })
        // collected again, as App starts it; this device has no OAID service
        DeviceIDManager.startCollectDeviceId()
        // cleanListener runs before the assert, so error must already be set by the time it is
        // called.
        DeviceIDManager.cleanListener()
        assertEquals("getOaid error: no OAID service on this device", error)
    }
}
