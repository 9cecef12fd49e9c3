/*
 * Defines VideoItemHolder, the cover-and-name row shared by the short-drama list adapters, and
 * VideoListAdapter, which mixes those rows with ad slots. getItemViewType marks any VideoData with
 * a null id as an ad. onCreateViewHolder gives an ad a bare full-width FrameLayout and a video a
 * VideoItemHolder. onBindViewHolder then passes the frame to the listener's addAdsView, or binds
 * the video with a tap callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoTotalListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemVideoBinding

/** 一部短剧：封面与剧名（三个短剧列表共用） */
class VideoItemHolder(val binding: ItemVideoBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(context: Context, bean: VideoData, click: (View) -> Unit) {
        GlideUtil.loadImage(context, bean.cover, binding.cover)
        binding.name.text = bean.name
        // Each adapter supplies the tap callback, so the holder does not depend on any listener
        // interface.
        itemView.setOnClickListener(click)
    }

    companion object {
        fun create(parent: ViewGroup) = VideoItemHolder(ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

/**
 * 全网短剧：没有 id 的占位条目是一行信息流广告，由 addAdsView 填入
 */
class VideoListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataBean: VideoTotalListData? = null
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, videoBean: VideoData)
        fun addAdsView(adsView: ViewGroup)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setData(data: VideoTotalListData) {
        dataBean = data
    }

    fun addData(data: VideoTotalListData) {
        // While dataBean is null, the page is adopted whole; otherwise its items are appended in
        // place, so 18 items plus a 6-item page gives 24 rows.
        dataBean?.list?.addAll(data.list) ?: setData(data)
    }

    override fun getItemCount() = dataBean?.list?.size ?: 0

    override fun getItemViewType(position: Int) = if (dataBean!!.list[position].id == null) TYPE_AD else TYPE_VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_AD) object : RecyclerView.ViewHolder(FrameLayout(context).apply {
            // The layout params match the list's width and wrap the height, so the ad row spans
            // the list and takes the height of whatever ad view is added.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {} else VideoItemHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataBean!!.list[position]
        if (holder is VideoItemHolder) {
            holder.bind(context, bean) { onItemClickListener?.onItemClick(it, position, bean) }
        } else {
            onItemClickListener?.addAdsView(holder.itemView as ViewGroup)
        }
    }

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_AD = 1
    }
}
