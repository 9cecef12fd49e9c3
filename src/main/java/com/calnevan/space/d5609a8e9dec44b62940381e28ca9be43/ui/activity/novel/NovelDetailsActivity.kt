/*
 * Loads one novel by the "id" extra and fills the cover, title, author, category, intro and
 * collect label, then shows the first chapter. details holds the latest loaded data and is the
 * source for both the collect toggle and the catalogue dialog, so both buttons do nothing until
 * the first result arrives. The collect observer keeps details in step with the server answer, so
 * repeated taps alternate. Choosing a chapter in the catalogue replaces the chapter shown on the
 * page.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.novel

import android.view.View
import android.widget.FrameLayout
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.GlideUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelChapterData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.NovelDetailsData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityNovelDetailsBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.novel.NovelCatalogueDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.novel.NovelViewModel

/**
 * 小说详情：简介、收藏、目录与当前章节（先显示第一章）
 */
class NovelDetailsActivity : BaseActivity<ActivityNovelDetailsBinding, NovelViewModel>() {
    /**
     * Null until novelDetailsResult first fires; the click handlers skip their work while it is
     * null.
     */
    private var details: NovelDetailsData? = null

    override fun getViewBinding() = ActivityNovelDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        // A missing extra sends a request with an empty id.
        viewModel.novelDetails(intent.getStringExtra("id") ?: "")
    }

    override fun initObserver() {
        viewModel.novelDetailsResult.observe(this) { data ->
            details = data
            GlideUtil.loadImage(this, data.picH, binding.img)
            binding.title.text = data.name
            binding.author.text = data.author
            binding.label.text = data.className
            binding.details.text = data.content
            binding.collect.text = if (data.collect) "已收藏" else "收藏"
            // With a null or empty chapter list, nothing is shown and the chapter views keep their
            // layout text.
            data.bookChapter?.firstOrNull()?.let { showChapter(it) }
        }
        viewModel.novelCollectResult.observe(this) {
            // Keeping details.collect equal to the server answer decides the next request. For
            // example, collect false leads a tap to send true; the result true then makes the next
            // tap send false.
            details = details?.copy(collect = it)
            binding.collect.text = if (it) "已收藏" else "收藏"
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        // A null id is sent as "".
        binding.collect.setOnClickListener { details?.let { viewModel.novelCollect(it.id ?: "", !it.collect) } }
        binding.catalogue.setOnClickListener { details?.let { showCatalogue(it) } }
    }

    private fun showCatalogue(data: NovelDetailsData) {
        val dialog = NovelCatalogueDialog(this, data)
        dialog.itemClickListener = object : NovelCatalogueDialog.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, detailsBean: NovelDetailsData) {
                // getOrNull ignores a position outside the chapter list. The dialog is dismissed
                // in either case.
                detailsBean.bookChapter?.getOrNull(position)?.let { showChapter(it) }
                dialog.dismiss()
            }

            override fun showAds(view: FrameLayout) {
                // Each call builds a fresh anonymous BannerAdStateDelegate for the NOVEL_BOTTOM
                // placement and passes App.isNovelVip through to showBannerAd.
                AdShowManager.showBannerAd(this@NovelDetailsActivity, view,
                    object : BannerAdStateDelegate(App.adsViewModel, AdTrigger.NOVEL_BOTTOM.value) {}, App.isNovelVip)
            }
        }
        dialog.show()
    }

    private fun showChapter(chapter: NovelChapterData) {
        binding.chapterTitle.text = chapter.title
        binding.chapterContent.text = chapter.content
    }
}
