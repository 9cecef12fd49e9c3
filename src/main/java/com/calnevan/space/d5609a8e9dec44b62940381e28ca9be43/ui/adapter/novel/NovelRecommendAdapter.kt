/*
 * Shows NovelData items as a grid of cover and name and reports taps with the item's position,
 * class name and id. setData swaps the list without notifying, so the caller refreshes the
 * RecyclerView afterwards.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemNovelGridBinding

/**
 * 小说网格：封面与书名
 */
class NovelRecommendAdapter(private val context: Context) : RecyclerView.Adapter<NovelRecommendAdapter.ViewHolder>() {
    private var list: List<NovelData> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(list: List<NovelData>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNovelGridBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        GlideUtil.loadImage(context, data.picH, holder.binding.img)
        holder.binding.name.text = data.name
        holder.binding.root.setOnClickListener {
            // A null className or id is passed as an empty string, so the listener never receives
            // null; for example, a novel with id "42" and no class gives sort "" and id "42".
            onItemClickListener?.onItemClick(it, position, data.className ?: "", data.id ?: "")
        }
    }

    class ViewHolder(val binding: ItemNovelGridBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        /** sort：小说的分类 */
        fun onItemClick(view: View, position: Int, sort: String, id: String)
    }
}
