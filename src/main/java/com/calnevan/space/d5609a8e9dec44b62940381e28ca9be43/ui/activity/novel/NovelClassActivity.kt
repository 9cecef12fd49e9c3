package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityNovelClassBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelRecommendAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel.NovelViewModel

/**
 * 小说分类：选中的分类下的小说
 */
class NovelClassActivity : BaseActivity<ActivityNovelClassBinding, NovelViewModel>() {
    private val novelAdapter by lazy { NovelRecommendAdapter(this) }

    override fun getViewBinding() = ActivityNovelClassBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.title.text = "分类"
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = novelAdapter
        viewModel.novelClass()
    }

    override fun initObserver() {
        viewModel.novelClassResult.observe(this) { list ->
            list.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }
        }
        viewModel.novelListResult.observe(this) {
            novelAdapter.setData(it.list.orEmpty())
            novelAdapter.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.novelList(tab.text.toString(), null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        novelAdapter.setOnItemClickListener(object : NovelRecommendAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, sort: String, id: String) {
                startActivity(Intent(this@NovelClassActivity, NovelDetailsActivity::class.java).putExtra("id", id))
            }
        })
    }
}
