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
 * 收藏的小说；每次回到本页重新读取
 */
open class NovelCollectActivity : BaseActivity<ActivityNovelListBinding, NovelViewModel>() {
    protected open val shelfType = "collect"
    protected open val pageTitle = "我的收藏"
    private val novelAdapter by lazy { NovelRecommendAdapter(this) }

    override fun getViewBinding() = ActivityNovelListBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        binding.title.text = pageTitle
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = novelAdapter
    }

    override fun initObserver() {
        viewModel.novelListResult.observe(this) {
            novelAdapter.setData(it.list.orEmpty())
            novelAdapter.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        novelAdapter.setOnItemClickListener(object : NovelRecommendAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, sort: String, id: String) {
                startActivity(Intent(this@NovelCollectActivity, NovelDetailsActivity::class.java).putExtra("id", id))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.novelShelf(shelfType)
    }
}
