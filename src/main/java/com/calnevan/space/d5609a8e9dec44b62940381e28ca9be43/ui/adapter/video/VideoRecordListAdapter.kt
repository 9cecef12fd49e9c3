/*
 * Lists VideoTotalListData items with the shared VideoItemHolder, with no ad rows, and reports
 * taps with position and item. setData replaces the data. addData appends a later page into the
 * current list, or adopts the page when nothing is loaded yet; for example, 20 items plus a 5-item
 * page leaves 25 rows.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData

/**
 * 历史与收藏的短剧列表
 */
class VideoRecordListAdapter(private val context: Context) : RecyclerView.Adapter<VideoItemHolder>() {
    var dataBean: VideoTotalListData? = null
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, videoBean: VideoData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setData(data: VideoTotalListData) {
        dataBean = data
    }

    fun addData(data: VideoTotalListData) {
        dataBean?.list?.addAll(data.list) ?: setData(data)
    }

    override fun getItemCount() = dataBean?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VideoItemHolder.create(parent)

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
        // The !! relies on getItemCount returning 0 while dataBean is null, so no position is
        // bound in that state.
        val bean = dataBean!!.list[position]
        holder.bind(context, bean) { onItemClickListener?.onItemClick(it, position, bean) }
    }
}
