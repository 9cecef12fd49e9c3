/*
 * Lists ComicData items in one RecyclerView with two row kinds, chosen per position by whether the
 * item's id is null. A null-id item becomes an empty full-width FrameLayout, which the listener
 * fills through addAdsView together with the position. Any other item gets a ComicHolder showing
 * its cover and name, and a tap reports the view, position and item to the listener. setData only
 * swaps the list reference, so the caller refreshes the adapter itself and should register the
 * listener before rows are bound.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicData

/**
 * 首页标签下的漫画；没有 id 的占位项是信息流广告行，由 addAdsView 填入广告
 */
class ComicLabelAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: List<ComicData> = emptyList()
        private set
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, bean: ComicData)
        fun addAdsView(adsView: ViewGroup, position: Int)
    }

    fun setData(list: List<ComicData>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Example: items whose ids are [a, null, b] give view types 0, TYPE_AD, 0, so only the middle
     * row becomes an ad slot.
     */
    override fun getItemViewType(position: Int) = if (list[position].id == null) TYPE_AD else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_AD) {
            object : RecyclerView.ViewHolder(FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        } else ComicHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ComicHolder) {
            holder.bind(context, list[position])
            // The lambda keeps this bind's position and reads list[position] when the tap happens,
            // so it reports whatever item sits at that index then.
            holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, list[position]) }
        } else {
            onItemClickListener?.addAdsView(holder.itemView as ViewGroup, position)
        }
    }

    override fun getItemCount() = list.size

    private companion object {
        const val TYPE_AD = 1
    }
}
