/*
 * Thin Glide wrappers that load a URL or a drawable resource into an ImageView. Each request
 * follows the given context's lifecycle, and url is passed on without a check.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtil {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }
}
