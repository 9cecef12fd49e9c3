/*
 * Full-screen dialog that inflates dialog_loading and loads the loading drawable into its image
 * view through GlideUtil.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil

class LoadingDialog(context: Context):
    Dialog(context, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        // img is lateinit, so it has to be assigned here before GlideUtil uses it on the next
        // line.
        img = findViewById(R.id.img)
        GlideUtil.loadResource(context,R.drawable.loading,img)
    }

    private lateinit var img:ImageView
}
