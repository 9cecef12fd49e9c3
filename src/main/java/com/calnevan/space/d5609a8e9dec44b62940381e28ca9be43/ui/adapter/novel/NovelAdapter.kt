/*
 * Renders the novel home page with one row per section: the section's bg text and name, a "more"
 * button, a strip of book views built by hand from the section's classification list, and an ad
 * slot. Rows are recycled, so each bind empties books and adsView before refilling them, and a
 * reused holder never keeps the previous section's books or ad. Every tap and the ad slot go to
 * one listener, keyed by the section position and, for books, the index within the section.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelHomeListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemNovelBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemNovelSectionBinding

/**
 * 小说首页的分区：标题、分区内的小说和一个广告位
 */
class NovelAdapter(private val context: Context) : RecyclerView.Adapter<NovelAdapter.ViewHolder>() {
    private var list: MutableList<NovelHomeListData> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(list: MutableList<NovelHomeListData>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNovelSectionBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        val binding = holder.binding
        binding.bg.text = data.bg
        binding.name.text = data.name
        binding.more.setOnClickListener { onItemClickListener?.onClassClick(it, position) }
        // Without this, a recycled row would add this section's books after the previous section's
        // ones.
        binding.books.removeAllViews()
        data.classification?.forEachIndexed { index, novel ->
            val item = ItemNovelBinding.inflate(LayoutInflater.from(context), binding.books, false)
            GlideUtil.loadImage(context, novel.picH, item.img)
            item.name.text = novel.name
            item.details.text = novel.content
            // A missing novel id is sent as an empty string, so the listener always receives a
            // non-null id.
            item.root.setOnClickListener { onItemClickListener?.onItemClick(it, position, index, novel.id ?: "") }
            binding.books.addView(item.root)
        }
        binding.adsView.removeAllViews()
        // The listener receives the emptied container with the section position and adds the ad
        // view itself; with no listener set, the slot stays empty.
        onItemClickListener?.addAdsView(binding.adsView, position)
    }

    class ViewHolder(val binding: ItemNovelSectionBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        /** sectionPosition：分区位置，position：小说在分区内的位置 */
        fun onItemClick(view: View, sectionPosition: Int, position: Int, id: String)
        fun onClassClick(view: View, position: Int)
        fun addAdsView(adsView: ViewGroup, position: Int)
    }
}
