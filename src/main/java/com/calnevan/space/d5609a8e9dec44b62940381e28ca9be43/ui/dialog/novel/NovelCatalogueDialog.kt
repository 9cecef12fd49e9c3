/*
 * Shows a book's chapter catalogue in a vertical list, with a button that flips the chapter order
 * and a banner ad slot. initData builds the adapter from the NovelDetailsData passed in and wires
 * the back and sort buttons. It also forwards row taps to the outer OnItemClickListener together
 * with that same details object. The ad slot is handed over once, at the end of initData.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogNovelCatalogueBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelCatalogueAdapter

import java.util.Collections

class NovelCatalogueDialog(private val context: Context, private val detailsBean: NovelDetailsData) : BaseDialog<DialogNovelCatalogueBinding>(context, R.style.UpdataDialog) {
    private var novelCatalogueAdapter: NovelCatalogueAdapter? = null

    var itemClickListener: OnItemClickListener? = null

    override fun getViewBinding(inflater: LayoutInflater): DialogNovelCatalogueBinding {
        return DialogNovelCatalogueBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()

        // A new adapter is created on each initData call, replacing any earlier one.
        novelCatalogueAdapter = NovelCatalogueAdapter(context)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = novelCatalogueAdapter

        if (detailsBean != null) {
            novelCatalogueAdapter?.setData(detailsBean)
            novelCatalogueAdapter?.notifyDataSetChanged()
        }
        binding.back.setOnClickListener {
            dismiss()
        }
        binding.paixu.setOnClickListener {
            val dataBean=novelCatalogueAdapter?.dataBean
            val chapterList = if (novelCatalogueAdapter!=null)dataBean?.bookChapter else null
            // Skip reversing when there is no chapter list to avoid a crash
            chapterList?.let {
                // Reverses the adapter's chapter list in place, so each tap toggles between the
                // two orders and a second tap restores the first.
                Collections.reverse(chapterList)
                novelCatalogueAdapter?.notifyDataSetChanged()
            }
        }
        novelCatalogueAdapter?.setMOnItemClickListener(object : NovelCatalogueAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // itemClickListener is read at tap time, so a listener set after initData still
                // receives taps.
                if (itemClickListener != null) {
                    itemClickListener?.onItemClick(view, position, detailsBean)
                }
            }

        })
        // This is read once, when initData runs, so a listener assigned afterwards never receives
        // the banner container.
        itemClickListener?.showAds(binding.bannerAdView)


    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, detailsBean: NovelDetailsData)
        fun showAds(view: FrameLayout)

    }

}
