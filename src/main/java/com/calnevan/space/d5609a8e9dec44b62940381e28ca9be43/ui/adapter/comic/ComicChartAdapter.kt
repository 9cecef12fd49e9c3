/*
 * Shows one ranking list from ComicChartListData, chosen by the page fixed at construction, and
 * numbers its rows from 1. list is recomputed from data on every access, so after setData the
 * caller only has to notify for the new contents to appear.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChartListData

/**
 * 榜单列表：page 0 总榜，1 月榜，2 日榜
 */
class ComicChartAdapter(private val context: Context, private val page: Int) : RecyclerView.Adapter<ComicHolder>() {
    private var data: ComicChartListData? = null
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Page 0 maps to comicZong, 1 to comicYue and 2 to comicRi. Any other page, null data or a
     * null sublist yields an empty list.
     */
    private val list
        get() = when (page) {
            0 -> data?.comicZong
            1 -> data?.comicYue
            2 -> data?.comicRi
            else -> null
        }.orEmpty()

    fun setData(data: ComicChartListData?) {
        this.data = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComicHolder.create(parent)

    override fun onBindViewHolder(holder: ComicHolder, position: Int) {
        // The rank label is the position plus one; for example, position 0 shows "1. ".
        holder.bind(context, list[position], "${position + 1}. ")
        // The position is captured at bind time, not read when the tap happens.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }

    override fun getItemCount() = list.size
}
