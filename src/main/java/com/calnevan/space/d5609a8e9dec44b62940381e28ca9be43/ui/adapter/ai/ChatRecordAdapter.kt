/*
 * Binds chat records to rows showing role name, last content and creation time, with null fields
 * shown as empty text. setData swaps the list without notifying, so the caller must refresh the
 * view afterwards. A row tap reports the view, the current position and the bound record to the
 * listener.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ai.Records
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemChatRecordBinding

/** 聊天记录列表：角色名、最后一句、时间 */
class ChatRecordAdapter(private val context: Context) : RecyclerView.Adapter<ChatRecordAdapter.ViewHolder>() {
    private var list: List<Records> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: Records?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setData(list: List<Records>?) {
        // A null list becomes empty, so getItemCount returns 0.
        this.list = list ?: emptyList()
    }

    class ViewHolder(val binding: ItemChatRecordBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemChatRecordBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.binding.tvName.text = item.roleName ?: ""
        holder.binding.tvContent.text = item.content ?: ""
        holder.binding.tvTime.text = item.createTime ?: ""
        // The position is read at click time, so it follows moves made since binding. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed. The record passed is the
        // one captured at bind time.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition, item) }
    }
}
