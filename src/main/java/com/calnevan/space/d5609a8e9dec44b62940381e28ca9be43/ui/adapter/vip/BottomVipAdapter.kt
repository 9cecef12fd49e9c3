/*
 * Lists VIP packages with a title, a price and a selected state that lives on each
 * VIPCenterListData, not in the adapter. A tap clears selected on every package, marks the tapped
 * one, and redraws all rows so only that one appears selected. Only then is the listener told. The
 * list is the caller's own object, so the caller can read the chosen package from it after a tap.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemVipPackageBinding

/**
 * 会员套餐列表：点击的套餐变为选中，再通知监听
 */
class BottomVipAdapter(private val mContext: Context) : RecyclerView.Adapter<BottomVipAdapter.MyHolder>() {
    private var dataList: MutableList<VIPCenterListData> = mutableListOf()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(list: MutableList<VIPCenterListData>) {
        dataList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(ItemVipPackageBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataList[position]
        holder.binding.title.text = data.title
        // A null price shows as just "￥".
        holder.binding.price.text = "￥${data.price ?: ""}"
        holder.binding.root.isSelected = data.selected
        holder.binding.root.setOnClickListener {
            dataList.forEach { it.selected = false }
            data.selected = true
            notifyDataSetChanged()
            // bindingAdapterPosition is read at tap time, so it gives the row's current place in
            // this adapter.
            mOnItemClickListener?.onItemClick(it, holder.bindingAdapterPosition, data)
        }
    }

    override fun getItemCount() = dataList.size

    class MyHolder(val binding: ItemVipPackageBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, packageData: VIPCenterListData)
    }
}
