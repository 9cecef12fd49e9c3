/*
 * One Handler on the main looper, created lazily on first use. JvmName keeps the Java getter apart
 * from getMainHandler.
 */
@file:JvmName("Handlers")

package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程 Handler
 */
@get:JvmName("mainHandler")
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun getMainHandler(): Handler = mainHandler
