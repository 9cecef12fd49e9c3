/*
 * Shows the comic shelf as a three-column grid with pull-to-refresh and paged loading, with native
 * and banner ads. initData sets up the list and listeners and requests the first page, and
 * initObserver reacts to the view model's results. Each page result replaces the adapter data when
 * pageNo is 1 and is appended otherwise, so pageNo must be set before every request. Tapping an
 * item asks the view model for the comic's details, and the details result opens
 * ComicDetailsActivity.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.BannerAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.NativeAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicBookshelfItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityCollectBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.mine.BookshelfAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.ComicBookshelfViewModel
import java.io.Serializable

class ComicBookshelfActivity : BaseActivity<ActivityCollectBinding, ComicBookshelfViewModel>(), View.OnClickListener {

    private val TAG = "ComicBookshelfActivity"
    private var bookshelfAdapter: BookshelfAdapter? = null
    /**
     * Current page number: refresh resets it to 1 and load-more increments it. The result observer
     * reads it to choose between replacing and appending; for example, after two load-mores it is
     * 3 and the next result is appended.
     */
    var pageNo: Int = 1
    val pageSize: Int = 10

    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivityCollectBinding {
        return ActivityCollectBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ComicBookshelfViewModel> {
        return ComicBookshelfViewModel::class.java
    }

    override fun initObserver() {
        viewModel.comicBookshelfResult.observe(this) {
            LogUtil.d(TAG, "comicBookshelfResult: $it")

            // Page 1 means a first load or a refresh, so the adapter's data is replaced rather
            // than extended.
            if (pageNo == 1) {
                bookshelfAdapter?.setData(it)
                bookshelfAdapter?.notifyDataSetChanged()

                // The empty-state image is chosen from the adapter's list after setData. If that
                // list is null, the background is left unchanged.
                bookshelfAdapter?.dataBean?.list?.let { list ->
                    if (list.size > 0) {
                        // Resource id 0 clears the empty-state image when at least one item is
                        // shown.
                        binding.bgImg.setImageResource(0)
                    } else {
                        binding.bgImg.setImageResource(R.drawable.ic_empty)
                    }
                }
            } else {
                // Later pages are added after the items already shown.
                bookshelfAdapter?.addData(it)
                bookshelfAdapter?.notifyDataSetChanged()
            }
        }
        // Fires after an item click calls getComicUserClicksOnComic, and each result opens the
        // details screen.
        viewModel.comicDetailsResult.observe(this) {
            LogUtil.d(TAG, "comicDetailsResult: $it")

            // The id passed on comes from the details result's comicInfo, not from the tapped
            // shelf item.
            val extras = arrayOf<Pair<String, Any?>>(
                Pair("id", it.comicInfo?.id),
                Pair("clickSource", "书架"),
                Pair("source", "收藏")
            )
            val intent = Intent(this, ComicDetailsActivity::class.java)
            // Only values of supported extra types are added; null values are skipped
            for ((key, value) in extras) {
                when (value) {
                    is String -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                }
            }
            startActivity(intent)
        }
        // Errors and loading states are observed but cause no UI change on this screen.
        viewModel.errorState.observe(this) {
        }
        viewModel.loadingState.observe(this) {
            when (it) {
                LoadingState.Loading -> {
                }

                LoadingState.Success -> {
                }

                LoadingState.Error -> {
                }
            }
        }
    }

    override fun initData() {
        binding.title.text = "观看历史"
        binding.edit.visibility = View.INVISIBLE
        bookshelfAdapter = BookshelfAdapter(this@ComicBookshelfActivity)
        binding.recyclerView.layoutManager =
            GridLayoutManager(this@ComicBookshelfActivity, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = bookshelfAdapter
        // Refresh starts again from page 1, so the observer replaces the list.
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            viewModel.getComicFindComicShelf(pageNo, pageSize)
            it.finishRefresh()
        }
        // pageNo is advanced before the request, so the observer appends the returned items.
        binding.refreshLayout.setOnLoadMoreListener {
            pageNo++
            viewModel.getComicFindComicShelf(pageNo, pageSize)
            it.finishLoadMore()
        }
        binding.back.setOnClickListener {
            finish()
        }
        bookshelfAdapter?.setOnItemClickListener(object : BookshelfAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: ComicBookshelfItem?) {
                // A null item or id falls back to "0". The response arrives through
                // comicDetailsResult.
                viewModel.getComicUserClicksOnComic(bean?.id ?: "0", "书架")
            }
        })
        // The initial load uses pageNo 1, so the first result replaces the adapter data.
        viewModel.getComicFindComicShelf(pageNo, pageSize)

        // Both ads receive the shared adsViewModel, their own trigger value and App.isComicVip().
        // AdShowManager decides how the VIP flag is used.
        AdShowManager.showNativeAd(
            this,
            binding.nativeAdView,
            object : NativeAdStateDelegate(adsViewModel, AdTrigger.COMIC_HISTORY_NATIVE.value) {

            },
            App.isComicVip()
        )

        AdShowManager.showBannerAd(
            this,
            binding.bannerAdView,
            object : BannerAdStateDelegate(adsViewModel, AdTrigger.COMIC_HISTORY_BOTTOM.value) {

            },
            App.isComicVip()
        )
    }

    /**
     * Clicks are handled by the listeners set in initData, so this override does nothing.
     */
    override fun onClick(v: View) {

    }
}
