/*
 * Color cells for the shared bullet grid. Each cell is a plain view filled with the
 * BarrageView.COLORS entry at the listed index, and taps reach the listener by position.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.View
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.view.BarrageView

/**
 * 弹幕颜色格子，点击回调位置
 */
class BulletColorAdapter(context: Context) : BulletGridAdapter(context) {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClick = listener::onItemClick
    }

    override fun createItemView() = View(context)

    /**
     * Values in the list are indexes into COLORS; an index outside that array throws when the cell
     * is bound.
     */
    override fun bindItem(view: View, index: Int) = view.setBackgroundColor(BarrageView.COLORS[index])
}
