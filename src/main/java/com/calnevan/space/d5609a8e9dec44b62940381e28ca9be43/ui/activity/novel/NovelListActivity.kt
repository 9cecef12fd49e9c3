/*
 * Base for the novel list screens (category, search, favorites, shelf). It sets up a three-column
 * grid, shows whatever novelListResult holds, and opens NovelDetailsActivity with the tapped
 * novel's id. Subclasses only change the title, show extra widgets and choose which view-model
 * request fills the list. A subclass that overrides initData, initObserver or initClick must call
 * super, as the shown ones do, or the grid, observers or item clicks are lost.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityNovelListBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelRecommendAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel.NovelViewModel

/**
 * 小说列表页（分类、搜索、收藏、书架）：网格显示 novelListResult，点击打开详情
 */
abstract class NovelListActivity : BaseActivity<ActivityNovelListBinding, NovelViewModel>() {
    /**
     * Created on first access, which is in initData, so it already exists when initClick attaches
     * the item listener.
     */
    private val novelAdapter by lazy { NovelRecommendAdapter(this) }

    override fun getViewBinding() = ActivityNovelListBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = novelAdapter
    }

    override fun initObserver() {
        viewModel.novelListResult.observe(this) {
            // A null list shows as an empty grid, and every result replaces the previous one in
            // full.
            novelAdapter.setData(it.list.orEmpty())
            novelAdapter.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        novelAdapter.setOnItemClickListener(object : NovelRecommendAdapter.OnItemClickListener {
            // Only id is used to open the details page; position and sort are ignored.
            override fun onItemClick(view: View, position: Int, sort: String, id: String) {
                startActivity(Intent(this@NovelListActivity, NovelDetailsActivity::class.java).putExtra("id", id))
            }
        })
    }
}
