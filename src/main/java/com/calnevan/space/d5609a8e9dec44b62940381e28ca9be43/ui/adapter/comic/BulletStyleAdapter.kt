/*
 * Style cells for the shared bullet grid. Each cell is a centered text label taken from
 * BarrageView.STYLES at the listed index, and taps reach the listener by position.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.view.BarrageView

/**
 * 弹幕样式格子，点击回调位置
 */
class BulletStyleAdapter(context: Context) : BulletGridAdapter(context) {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClick = listener::onItemClick
    }

    override fun createItemView() = TextView(context).apply { gravity = Gravity.CENTER }

    /**
     * The cast holds because createItemView here always returns a TextView. The index must be
     * within STYLES.
     */
    override fun bindItem(view: View, index: Int) {
        (view as TextView).text = BarrageView.STYLES[index]
    }
}
