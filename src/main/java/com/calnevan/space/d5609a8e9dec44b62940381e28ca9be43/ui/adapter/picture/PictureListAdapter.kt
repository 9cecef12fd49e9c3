/*
 * Shows the items of a VideoPictureListData as cover-and-name rows and supports paging. setData
 * replaces the whole object, while addData appends a later page's items into the current list in
 * place. getItemCount treats a missing object or list as zero rows, so binding only runs when both
 * exist. Taps pass the bound item and its position to the listener.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.picture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemPictureBinding

/**
 * 图集列表：封面与名称
 */
class PictureListAdapter(private val context: Context) : RecyclerView.Adapter<PictureListAdapter.Holder>() {
    var dataBean: VideoPictureListData? = null
    private var onItemClickListener: OnItemClickListener? = null

    class Holder(val binding: ItemPictureBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, bean: VideoPictureItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setData(data: VideoPictureListData) {
        dataBean = data
    }

    fun addData(data: VideoPictureListData) {
        // When nothing is loaded yet, the first page is adopted whole through setData, and the
        // return skips the append.
        val list = dataBean?.list ?: return setData(data)
        // Appends into the existing mutable list, so 20 rows plus a 10-item page gives 30; a page
        // with a null list adds nothing.
        list.addAll(data.list ?: emptyList())
    }

    override fun getItemCount() = dataBean?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPictureBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataBean!!.list!![position]
        GlideUtil.loadImage(context, bean.cover, holder.binding.cover)
        holder.binding.name.text = bean.name
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, bean) }
    }
}
