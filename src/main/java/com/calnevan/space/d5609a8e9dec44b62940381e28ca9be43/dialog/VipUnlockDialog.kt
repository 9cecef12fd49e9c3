/*
 * A TipDialog whose confirm button never dismisses it, with its own listener type that adds
 * nothing to TipDialog.TipListener.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.dialog

import android.content.Context

/**
 * 会员解锁提示：确定开始看广告，弹窗保持显示并由 setContent 更新剩余广告数，看满后由调用方关闭
 */
class VipUnlockDialog(context: Context, title: String, content: String) : TipDialog(context, title, content, dismissOnSure = false) {
    interface TipListener : TipDialog.TipListener
}
