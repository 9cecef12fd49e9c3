/*
 * Rounds dp times the screen density, e.g. 10 dp at density 2.75 gives 28 px.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.extensions

import android.content.res.Resources

fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
