/*
 * Shows a paged picture list in a two-column staggered grid, with a keyword search,
 * pull-to-refresh, load-more, and a tap that opens the details screen. Each of search, refresh and
 * load-more sets pageNo and then asks the view model for a page. The list observer reads that same
 * pageNo to decide whether the result replaces the list (page 1) or is appended. The error
 * observer lowers pageNo after a failed load-more.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.picture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoPictureItem
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityPictureBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.picture.PictureListAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.picture.PictureViewModel
import java.io.Serializable

class PictureActivity : BaseActivity<ActivityPictureBinding, PictureViewModel>(), View.OnClickListener {
    /**
     * Created in initData. The observers reach it through null-checked calls, so a result that
     * arrives while it is still null is dropped.
     */
    private var pictureListAdapter: PictureListAdapter? = null
    private val TAG = "PictureActivity"
    /**
     * Page 1 means replace and anything higher means append. Every request sends pageSize 20.
     */
    private var pageNo = 1
    private var pageSize = 20

    override fun getViewBinding(): ActivityPictureBinding {
        return ActivityPictureBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PictureViewModel> {
        return PictureViewModel::class.java
    }

    override fun initObserver() {
        viewModel.videoPictureListResult.observe(this) { result ->
            LogUtil.d(TAG, "videoPictureListResult: $result")
            // Example: a search returning 20 items replaces whatever was shown and redraws the
            // whole grid.
            if (pageNo == 1) {
                pictureListAdapter?.setData(result)
                pictureListAdapter?.notifyDataSetChanged()
            } else {
                // Example: with 20 items shown and 20 more arriving, the list grows to 40 and the
                // insert is reported as starting at 20 with count 20.
                pictureListAdapter?.addData(result)
                // Start is the list size minus the added items. A null list gives start 0.
                pictureListAdapter?.notifyItemRangeInserted(pictureListAdapter?.dataBean?.list?.size?.minus(result.list?.size ?: 0) ?: 0,result.list?.size ?: 0)
            }
        }
        viewModel.errorState.observe(this) { error ->
            LogUtil.d(TAG, "errorState: $error")
            ToastUtil.showMessage(error)
            // A failed load-more gives its page back, so the next one asks for it again.
            if (pageNo > 1) pageNo--
        }
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState) {
                LoadingState.Loading -> {}
                LoadingState.Success -> {}
                LoadingState.Error -> {}
            }
        }
    }

    override fun initData() {
        // Initialize adapter
        pictureListAdapter = PictureListAdapter(this)
        // Two columns that scroll vertically; items of different heights pack into whichever
        // column is shorter.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = pictureListAdapter

        // Back button click listener
        binding.back.setOnClickListener {
            finish()
        }

        // Refresh listener
        binding.refreshLayout.setOnRefreshListener {
            // Clears the footer's no-more-data flag so load-more works again for the fresh first
            // page.
            binding.classicsFooter.setNoMoreData(false)
            pageNo = 1
            // The keyword is trimmed of leading and trailing characters at or below a space, which
            // covers whitespace and control characters.
            viewModel.youliaoCoimgHome(pageNo, pageSize, binding.search.text.toString().trim { it <= ' ' })
            // The header closes as soon as the request is sent, not when its result comes back.
            it.finishRefresh()
        }

        // Load more listener
        binding.refreshLayout.setOnLoadMoreListener {
            // Raised before the request so the observer sees a page above 1 and appends; an error
            // lowers it again.
            pageNo++
            viewModel.youliaoCoimgHome(pageNo, pageSize, binding.search.text.toString().trim { it <= ' ' })
            it.finishLoadMore()
        }

        binding.classicsHeader.setEnableLastTime(false)
        // Set adapter item click listener
        pictureListAdapter!!.setOnItemClickListener(object : PictureListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: VideoPictureItem) {
                val context: Context = this@PictureActivity
                // The item id travels under the key "mid" and its name under "name".
                val pairs = arrayOf<Pair<String, Any?>>("mid" to bean.id, "name" to bean.name)
                val intent = Intent(context, PictureDetailsActivity::class.java)
                // Copy each pair into the intent extras according to its value type
                for ((key, value) in pairs) {
                    // String is tested before Serializable, so text values use the String
                    // overload. A null value matches no branch and its extra is left out.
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
                context.startActivity(intent)
            }
        })

        // Search button click listener
        binding.searchBt.setOnClickListener {
            binding.classicsFooter.setNoMoreData(false)
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the search button's window token.
            imm.hideSoftInputFromWindow(it.windowToken, 0)
            // A new search always starts at page 1, so its result replaces the current list.
            pageNo = 1
            viewModel.youliaoCoimgHome(pageNo, pageSize, binding.search.text.toString().trim { it <= ' ' })
        }
        // Initial data load
        viewModel.youliaoCoimgHome(pageNo, pageSize, "")
    }

    override fun onClick(v: View) {
    }
}
