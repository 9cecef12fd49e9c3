package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog

import android.app.Dialog
import android.content.Context
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R

/**
 * 普通弹窗基类：子类在 onCreate 中 setContentView 并查找控件
 */
open class BaseDialog(context: Context) : Dialog(context, R.style.CenterDialog)
