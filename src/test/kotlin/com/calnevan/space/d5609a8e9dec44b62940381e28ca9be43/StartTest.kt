package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun appStartsOnMainActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { App.instance.userInfo.id.isNotEmpty() }
        assertNotNull(activity.binding.tabBar)
    }
}
