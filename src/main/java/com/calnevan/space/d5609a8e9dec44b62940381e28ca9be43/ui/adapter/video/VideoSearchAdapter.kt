/*
 * Shows one list of VideoData search results with the shared VideoItemHolder; setData replaces the
 * whole list, with no paging, and each tap reports the item and its position. An unset list counts
 * as zero rows, which keeps onBindViewHolder from reaching its !! while dataBean is null.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData

/**
 * 短剧搜索结果
 */
class VideoSearchAdapter(private val context: Context) : RecyclerView.Adapter<VideoItemHolder>() {
    var dataBean: List<VideoData>? = null
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, videoBean: VideoData?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setData(data: List<VideoData>) {
        dataBean = data
    }

    override fun getItemCount() = dataBean?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoItemHolder.create(parent)

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
        val bean = dataBean!![position]
        holder.bind(context, bean) { onItemClickListener?.onItemClick(it, position, bean) }
    }
}
