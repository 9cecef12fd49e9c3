/*
 * Shows a flat list of ComicData through ComicHolder, the cover-and-name row that
 * ComicLabelAdapter also uses. The holder's bind accepts a null item and can put a prefix before
 * the name; SearchAdapter always binds with no prefix. setData only swaps the list reference, so
 * the caller triggers the refresh. Each bound row reports taps to the registered listener with its
 * position and item.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemComicBinding

/** 一本漫画：封面与书名 */
class ComicHolder(val binding: ItemComicBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(context: Context, bean: ComicData?, prefix: String = "") {
        GlideUtil.loadImage(context, bean?.cover, binding.cover)
        // A null bean or name leaves just the prefix; for example, prefix "1. " with a null name
        // shows "1. ".
        binding.name.text = prefix + (bean?.name ?: "")
    }

    companion object {
        /**
         * Inflates against the parent for layout params but with attachToParent false, because
         * RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup) = ComicHolder(ItemComicBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

/**
 * 漫画列表（搜索结果、分类、排行榜、私密专区）
 */
class SearchAdapter(private val context: Context) : RecyclerView.Adapter<ComicHolder>() {
    var list: List<ComicData> = emptyList()
        private set
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, bean: ComicData)
    }

    fun setData(list: List<ComicData>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComicHolder.create(parent)

    override fun onBindViewHolder(holder: ComicHolder, position: Int) {
        holder.bind(context, list[position])
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, list[position]) }
    }

    override fun getItemCount() = list.size
}
