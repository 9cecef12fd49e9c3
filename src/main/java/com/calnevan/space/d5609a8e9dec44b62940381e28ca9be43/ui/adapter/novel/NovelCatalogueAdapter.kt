/*
 * Lists the chapter titles of a NovelDetailsData in the order of its bookChapter list and reports
 * taps by position. setData keeps the caller's object, not a copy. If the caller reverses
 * bookChapter in place and refreshes, positions still index the list now shown, and the listener
 * can look up the chapter through dataBean.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemNovelCatalogueBinding

/**
 * 小说目录：按 dataBean.bookChapter 的顺序列出章节（保留同一个列表，倒序后位置仍对应）
 */
class NovelCatalogueAdapter(private val context: Context) : RecyclerView.Adapter<NovelCatalogueAdapter.ViewHolder>() {
    var dataBean: NovelDetailsData? = null
        private set
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(data: NovelDetailsData) {
        dataBean = data
    }

    fun setMOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNovelCatalogueBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = dataBean?.bookChapter?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.title.text = dataBean?.bookChapter?.get(position)?.title
        // holder.adapterPosition is read when the tap happens rather than at bind, so it follows
        // moves made since binding; it is NO_POSITION (-1) while the row is being removed.
        holder.binding.root.setOnClickListener { mOnItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    class ViewHolder(val binding: ItemNovelCatalogueBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
