// Stand-in for the outside game SDK that the 活动 tab opens: a full-screen dialog naming the game token it was
// opened with, closed by its close button (android.R.id.closeButton).
package com.gameunion.sdk

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

object GameSdk {
    fun open(activity: Activity, token: String): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        layout.addView(TextView(activity).apply { text = "游戏中心 $token" })
        layout.addView(Button(activity).apply {
            id = android.R.id.closeButton
            text = "关闭"
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setContentView(layout)
        dialog.show()
        return dialog
    }
}
