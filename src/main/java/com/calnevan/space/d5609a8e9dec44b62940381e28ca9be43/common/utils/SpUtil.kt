/*
 * Wraps the private "app_config" SharedPreferences file in typed get and put helpers. Each call
 * looks the file up again from the given Context. Each put saves through apply(), so the new value
 * shows in memory at once and is written to disk in the background.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.content.Context
import android.content.SharedPreferences

object SpUtil {
    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, defValue: String): String? = sp(context).getString(key, defValue)

    /**
     * A missing key returns the empty default, and the elvis only turns the nullable type into a
     * non-null String.
     */
    fun getStringOrEmpty(context: Context, key: String): String = getString(context, key, "") ?: ""

    /**
     * Per the SharedPreferences editor contract, passing null for value removes the key.
     */
    fun putString(context: Context, key: String, value: String?) = sp(context).edit().putString(key, value).apply()

    fun getInt(context: Context, key: String, defValue: Int): Int = sp(context).getInt(key, defValue)

    fun putInt(context: Context, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()

    fun getLong(context: Context, key: String, defValue: Long): Long = sp(context).getLong(key, defValue)

    fun putLong(context: Context, key: String, value: Long) = sp(context).edit().putLong(key, value).apply()
}
