/*
 * Shows a six-column grid of six bullet color choices and passes the tapped position to
 * onColorSelectedListener. initData builds the adapter, fills it and attaches the click listener
 * in that order. The listener property is read only at tap time, so the host may set it before or
 * after initData. Taps made while it is null are ignored.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentBulletColorBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.BulletColorAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class BulletColorFragment : BaseFragment<FragmentBulletColorBinding, BaseViewModel>() {


    private val TAG = "BulletColorFragment"
    private var bulletColorAdapter: BulletColorAdapter? = null
    /**
     * Receives the adapter position of the tapped item. Because the list is 0 to 5 in order, the
     * position equals the stored value, so tapping the third cell passes 2.
     */
    var onColorSelectedListener: ((Int) -> Unit)? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBulletColorBinding {
        return FragmentBulletColorBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun initData() {
        bulletColorAdapter = BulletColorAdapter(mContext)
        // Six spans mean the six entries fill exactly one row.
        val layoutManager = GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = bulletColorAdapter
        // The list holds plain indices 0 to 5, not color ints; the list order decides which index
        // each cell reports.
        val colors = mutableListOf<Int>()
        colors.add(0)
        colors.add(1)
        colors.add(2)
        colors.add(3)
        colors.add(4)
        colors.add(5)
        bulletColorAdapter?.setData(colors)
        // A full refresh after setData so the grid draws the new list.
        bulletColorAdapter?.notifyDataSetChanged()
        bulletColorAdapter?.setOnItemClickListener(object : BulletColorAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                onColorSelectedListener?.invoke(position)
            }
        })
    }

    override fun initObserver() {
    }

}
