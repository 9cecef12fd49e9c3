/*
 * Shows a three-column grid of six bullet style choices and passes the tapped position to
 * onStyleSelectedListener. initData builds the adapter, fills it with indices 0 to 5 and attaches
 * the click listener in that order. The listener property is read only at tap time, so the host
 * may set it before or after initData. Taps made while it is null are ignored.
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
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentBulletStyleBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.BulletStyleAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel

class BulletStyleFragment : BaseFragment<FragmentBulletStyleBinding, BaseViewModel>() {


    private val TAG = "BulletStyleFragment"
    private var bulletStyleAdapter: BulletStyleAdapter? = null
    /**
     * Receives the adapter position of the tapped item. Because the list is 0 to 5 in order, the
     * position equals the stored value, so the first cell of the second row passes 3.
     */
    var onStyleSelectedListener: ((Int) -> Unit)? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBulletStyleBinding {
        return FragmentBulletStyleBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun initData() {
        bulletStyleAdapter = BulletStyleAdapter(mContext)
        // Three spans lay the six entries out as two rows of three.
        val layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = bulletStyleAdapter
        val styleIndices = mutableListOf<Int>()
        styleIndices.add(0)
        styleIndices.add(1)
        styleIndices.add(2)
        styleIndices.add(3)
        styleIndices.add(4)
        styleIndices.add(5)
        bulletStyleAdapter?.setData(styleIndices)
        // A full refresh after setData so the grid draws the new list.
        bulletStyleAdapter?.notifyDataSetChanged()
        bulletStyleAdapter?.setOnItemClickListener(object : BulletStyleAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                onStyleSelectedListener?.invoke(position)
            }
        })
    }

    override fun initObserver() {
    }

}
