/*
 * Shows a paged bookshelf grid from ComicBookshelfData: setData replaces the data and addData
 * appends the next page. editMode and selected are public state that is read only at bind time.
 * The caller toggles editMode, fills selected with item ids, and then refreshes the adapter so the
 * checkboxes show or hide and tick. Taps pass the view, position and item to the listener, and the
 * adapter itself never changes selected.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemBookshelfBinding

/**
 * 书架漫画网格；编辑模式下显示勾选框，selected 为选中的漫画 id
 */
class BookshelfAdapter(private val context: Context) : RecyclerView.Adapter<BookshelfAdapter.ViewHolder>() {
    var dataBean: ComicBookshelfData? = null
        private set
    var editMode = false
    val selected = mutableSetOf<String>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(data: ComicBookshelfData?) {
        dataBean = data
    }

    /** 追加下一页 */
    fun addData(data: ComicBookshelfData?) {
        // The copy keeps the new page's other fields and concatenates the lists, so 20 loaded
        // items plus a 10-item page gives 30 in order. A null page leaves dataBean unchanged, and
        // a null current list counts as empty.
        dataBean = data?.copy(list = dataBean?.list.orEmpty() + data.list.orEmpty()) ?: dataBean
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemBookshelfBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = dataBean?.list?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataBean?.list?.get(position)
        GlideUtil.loadImage(context, bean?.pic, holder.binding.img)
        holder.binding.name.text = bean?.name
        holder.binding.check.visibility = if (editMode) View.VISIBLE else View.GONE
        // A null item or id is never in the set, so its box shows unticked.
        holder.binding.check.isChecked = bean?.id in selected
        holder.binding.root.setOnClickListener { onItemClickListener?.onItemClick(it, position, bean) }
    }

    class ViewHolder(val binding: ItemBookshelfBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, bean: ComicBookshelfItem?)
    }
}
