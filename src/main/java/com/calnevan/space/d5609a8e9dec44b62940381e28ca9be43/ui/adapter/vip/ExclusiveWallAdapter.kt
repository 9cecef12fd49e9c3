/*
 * Shows a list of AssetListData items as wall cards, each with an image loaded through GlideUtil,
 * a title and one action button whose text follows useDress. Callers pass the list through setData
 * or dataBean and register an OnItemClickListener. The button forwards each click to that listener
 * with the item's position and data. The listener must be set before rows are bound, because
 * binding reads it at that moment.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AssetListData

class ExclusiveWallAdapter(private val mContext: Context) : RecyclerView.Adapter<ExclusiveWallAdapter.MyHolder>() {
    /**
     * Nullable backing list; getItemCount treats null as empty, so no row is bound.
     */
    var dataBean: List<AssetListData>? = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_vip_wall, parent, false)
        )
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        GlideUtil.loadImage(mContext, data?.img, holder.imBg)
        holder.title.text = data?.assetName
        // useDress 0 gets the apply label and 1 the in-use label; any other value or a null item
        // writes no text here.
        if(data?.useDress==0){
            holder.button.text="使用装扮"
        }else if(data?.useDress==1){
            holder.button.text="使用中"
        }

        // The click handler is only attached when a listener is already registered
        if (mOnItemClickListener != null) {
            // The lambda keeps this bind's position and data, so a click reports the item as it
            // stood when the row was last bound.
            holder.button.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean?.size ?: 0
    }

    fun setData(dataBean: List<AssetListData>?) {
        this.dataBean = dataBean
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imBg: ImageView = itemView.findViewById(R.id.im_bg)
        var title: TextView = itemView.findViewById(R.id.title)
        var label: ImageView = itemView.findViewById(R.id.label)
        var button: TextView = itemView.findViewById(R.id.button)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: AssetListData?)
    }
}
