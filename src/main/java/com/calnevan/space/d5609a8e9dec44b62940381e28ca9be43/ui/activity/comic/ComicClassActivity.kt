/*
 * Shows comic classes as tabs, with a three-column grid of comics for the selected class. Loading
 * the class names adds the tabs. Selecting a tab sets classId and requests page 1, and scrolling
 * to the bottom requests the next page while hasMore allows it. Page results are merged into
 * comics, which the adapter is given each time. A click opens ComicDetailsActivity.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityComicClassBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.SearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicClassViewModel
import com.google.android.material.tabs.TabLayout

/**
 * 漫画分类：分类标签与所选分类的漫画（分页）
 */
class ComicClassActivity : BaseActivity<ActivityComicClassBinding, ComicClassViewModel>() {
    private lateinit var searchAdapter: SearchAdapter
    /**
     * Accumulated across pages and cleared when a page-1 result arrives.
     */
    private val comics = mutableListOf<ComicData>()
    private var classId = ""
    private var pageNo = 1
    /**
     * Also works as a guard: it is set false when a next page is requested and recomputed when
     * that page arrives, so repeated scroll events send only one request.
     */
    private var hasMore = false

    override fun getViewBinding() = ActivityComicClassBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ComicClassViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "分类"
        searchAdapter = SearchAdapter(this)
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewModel.getComicClass()
    }

    override fun initObserver() {
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
        viewModel.comicClassResult.observe(this) { list ->
            list?.forEach { binding.classTab.addTab(binding.classTab.newTab().setText(it.name).setTag(it.id)) }
        }
        viewModel.comicClassPageResult.observe(this) { data ->
            data ?: return@observe
            // Keyed on the page number in the response, so switching class resets the list when
            // the new class's first page returns.
            if (data.pageNo == 1) comics.clear()
            comics.addAll(data.list)
            searchAdapter.setData(comics)
            searchAdapter.notifyDataSetChanged()
            // Example: with total 20 and size 9, pages bringing the list to 9 and 18 keep this
            // true, and the third page brings it to 20 and stops paging.
            hasMore = comics.size < data.total
        }
    }

    override fun initClick() {
        binding.classTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab whose tag is not a String loads with an empty classId.
                classId = tab.tag as? String ?: ""
                loadPage(1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // 滑到底部时加载下一页
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false only when the list cannot move further
                // down, that is, at its bottom.
                if (hasMore && !recyclerView.canScrollVertically(1)) {
                    hasMore = false
                    loadPage(pageNo + 1)
                }
            }
        })
        searchAdapter.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicData) {
                ComicDetailsActivity.start(this@ComicClassActivity, bean.id, "分类", "分类页")
            }
        })
    }

    private fun loadPage(page: Int) {
        pageNo = page
        // types, serialize and sort are sent empty, so only classId filters the results.
        viewModel.getComicClassPage(page, PAGE_SIZE, "", "", "", classId)
    }

    private companion object {
        /**
         * Nine items fill exactly three rows of the three-column grid.
         */
        const val PAGE_SIZE = 9
    }
}
