package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityNovelSearchBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.novel.NovelRecommendAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel.NovelViewModel

/**
 * 小说搜索：按书名或作者
 */
class NovelSearchActivity : BaseActivity<ActivityNovelSearchBinding, NovelViewModel>() {
    private val novelAdapter by lazy { NovelRecommendAdapter(this) }

    override fun getViewBinding() = ActivityNovelSearchBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = novelAdapter
    }

    override fun initObserver() {
        viewModel.novelListResult.observe(this) {
            novelAdapter.setData(it.list.orEmpty())
            novelAdapter.notifyDataSetChanged()
            if (it.list.isNullOrEmpty()) ToastUtil.showMessage("没有找到相关小说")
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.search.setOnClickListener { viewModel.novelList(null, binding.keyword.text.toString().trim()) }
        novelAdapter.setOnItemClickListener(object : NovelRecommendAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, sort: String, id: String) {
                startActivity(Intent(this@NovelSearchActivity, NovelDetailsActivity::class.java).putExtra("id", id))
            }
        })
    }
}
