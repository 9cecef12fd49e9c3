/*
 * Shows one ranking list for a single ComicRankingType. newInstance saves the type's name in the
 * arguments, and `type` reads it back. select asks the hosting ComicRankingActivity for the first
 * page, and setData receives a list. Both calls may come before the view exists. setData caches
 * the list and select sets a pending flag, so initData can replay both once the adapter is built.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentComicRankingBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.*
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter

/**
 * 排行榜的一页（耽美或韩漫）；select 向页面请求本类型的榜单，setData 显示结果
 */
class ComicRankingFragment : BaseFragment<FragmentComicRankingBinding, BaseViewModel>() {
    companion object {
        /**
         * Holds the enum constant's name, not its `value`, so valueOf can restore it.
         */
        private const val ARG_TYPE = "arg_type"
        private const val PAGE_SIZE = 20

        /**
         * The type goes into the arguments rather than a field, so it is still there when the
         * fragment is recreated from its arguments.
         */
        fun newInstance(type: ComicRankingType) = ComicRankingFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type.name) }
        }
    }

    /**
     * Read once, on first use. Missing arguments fall back to ZM. A stored name that matches no
     * constant makes valueOf throw.
     */
    private val type by lazy { ComicRankingType.valueOf(arguments?.getString(ARG_TYPE) ?: ComicRankingType.ZM.name) }
    /**
     * Stays null until initData runs. setData uses it to decide between showing the list now and
     * only caching it.
     */
    private var searchAdapter: SearchAdapter? = null
    /**
     * The last list given to setData, kept so initData can show it when data arrived before the
     * view.
     */
    private var data: ComicTotalListData? = null
    /** 尚未依附页面时的 select，建好视图后再请求 */
    private var selectPending = false

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentComicRankingBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        searchAdapter = SearchAdapter(mContext)
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        data?.let { show(it) }
        // Runs the request that select deferred while the fragment had no activity.
        if (selectPending) select()
    }

    override fun initClick() {
        // Needs the adapter from initData; while searchAdapter is null, no listener is set.
        searchAdapter?.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicData) {
                ComicDetailsActivity.start(mContext, bean.id, "排行榜", "排行榜")
            }
        })
    }

    fun select() {
        // The flag is true only while detached. If the activity is present but is not a
        // ComicRankingActivity, nothing is requested and the flag is cleared.
        selectPending = activity == null
        (activity as? ComicRankingActivity)?.getComicMangaRanking(1, PAGE_SIZE, type.value)
    }

    fun setData(data: ComicTotalListData, sort: String, imgBg: ImageView) {
        this.data = data
        // The background takes the first item's cover; an empty list passes null.
        GlideUtil.loadImage(imgBg.context, data.list.firstOrNull()?.cover, imgBg)
        // Before initData the list is only cached; initData shows it later.
        if (searchAdapter != null) show(data)
    }

    private fun show(data: ComicTotalListData) {
        searchAdapter?.setData(data.list)
        searchAdapter?.notifyDataSetChanged()
    }
}
