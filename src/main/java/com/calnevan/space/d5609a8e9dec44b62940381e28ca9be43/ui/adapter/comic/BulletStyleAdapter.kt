package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.extensions.dpToPx
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.view.BarrageView

/**
 * 弹幕样式格子，点击回调位置
 */
class BulletStyleAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<Int> = listOf()
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setData(list: MutableList<Int>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = TextView(context)
            v.gravity = Gravity.CENTER
            v.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(40))
            return object : RecyclerView.ViewHolder(v) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = BarrageView.STYLES[list[position]]
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
