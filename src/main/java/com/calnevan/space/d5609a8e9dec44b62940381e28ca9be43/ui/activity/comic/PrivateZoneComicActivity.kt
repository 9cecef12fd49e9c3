/*
 * Lists private-zone comics in a three-column grid. initData builds the adapter and requests page
 * 1 with 30 items. The observer replaces the adapter data whenever privateZoneResult arrives, and
 * a tap opens ComicDetailsActivity with privateZone = true. searchAdapter is lateinit and only
 * assigned in initData, so the observer and initClick depend on initData having run first.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityPrivateZoneComicBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.PrivateZoneViewModel

/**
 * 私密专区漫画（私密专区会员）
 */
class PrivateZoneComicActivity : BaseActivity<ActivityPrivateZoneComicBinding, PrivateZoneViewModel>() {
    private lateinit var searchAdapter: SearchAdapter

    override fun getViewBinding() = ActivityPrivateZoneComicBinding.inflate(layoutInflater)

    override fun getViewModelClass() = PrivateZoneViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "私密专区"
        searchAdapter = SearchAdapter(this)
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Only this one request is made (page 1, size 30); nothing here asks for later pages, so a
        // private zone with more than 30 comics shows just the first 30.
        viewModel.getPrivateZone(1, 30)
    }

    override fun initObserver() {
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
        viewModel.privateZoneResult.observe(this) {
            // Each result replaces the whole list, and notifyDataSetChanged redraws every cell
            // rather than a changed range.
            searchAdapter.setData(it.list)
            searchAdapter.notifyDataSetChanged()
        }
    }

    override fun initClick() {
        searchAdapter.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicData) {
                ComicDetailsActivity.start(this@PrivateZoneComicActivity, bean.id, "私密专区", "私密专区", privateZone = true)
            }
        })
    }
}
