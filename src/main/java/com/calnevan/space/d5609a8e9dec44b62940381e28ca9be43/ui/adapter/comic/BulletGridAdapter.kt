/*
 * Shared grid for bullet options. It holds a list of indexes, asks the subclass to create each
 * cell and to draw it for its index, and gives every cell full width and a 40 dp height. Taps are
 * reported by position. setData does not notify, so the caller must refresh the view after it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.extensions.dpToPx

/**
 * 弹幕颜色/样式格子共用：序号列表，点击回调位置
 */
abstract class BulletGridAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<Int> = listOf()
    /**
     * Set through the subclasses' setOnItemClickListener; while null, taps are ignored.
     */
    protected var onItemClick: ((View, Int) -> Unit)? = null

    fun setData(list: MutableList<Int>) {
        this.list = list
    }

    abstract fun createItemView(): View

    abstract fun bindItem(view: View, index: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = createItemView()
        v.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40))
        return object : RecyclerView.ViewHolder(v) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The stored value, not the position, is passed to bindItem. The click still reports the
        // position, read at tap time, so the listener must map it back through its own list.
        bindItem(holder.itemView, list[position])
        holder.itemView.setOnClickListener { onItemClick?.invoke(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
