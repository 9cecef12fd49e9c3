/*
 * Shows VIPCenterListData entries as read-only rows in the VIP package layout, with no tap
 * handling. Missing fields get fallbacks at bind time: a null title becomes "漫外福利" plus the
 * 1-based position, and a null price becomes "敬请期待".
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ItemVipPackageBinding

/**
 * 漫外福利列表：无标题的项显示为"漫外福利 n"
 */
class ComicOutAdapter(private val mContext: Context) : RecyclerView.Adapter<ComicOutAdapter.MyHolder>() {
    private var dataList: MutableList<VIPCenterListData> = mutableListOf()

    fun setData(list: MutableList<VIPCenterListData>) {
        dataList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(ItemVipPackageBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataList[position]
        // Example: an untitled item at position 2 is labelled "漫外福利 3".
        holder.binding.title.text = data.title ?: "漫外福利 ${position + 1}"
        holder.binding.price.text = data.price ?: "敬请期待"
    }

    override fun getItemCount() = dataList.size

    class MyHolder(val binding: ItemVipPackageBinding) : RecyclerView.ViewHolder(binding.root)
}
