/*
 * Lets the user enter a query, checks it, and asks VideoSearchViewModel for matching videos, which
 * are shown in a three-column grid. initData sets up the grid and three triggers: the keyboard
 * search action, the Enter key and the search button. All three go to setSearch, which hides the
 * keyboard and calls the view model only for queries of at least two characters. Results arrive
 * through the videoSearchForResult observer set up in initObserver, which swaps hotLayout for the
 * grid, reloads the adapter and updates the empty-state background through setBg. Tapping a result
 * opens VideoDetailsActivity with the video's id under "videoId".
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.video

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VideoData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityVideoSearchBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.video.VideoSearchAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.video.VideoSearchViewModel
import java.io.Serializable

class VideoSearchActivity : BaseActivity<ActivityVideoSearchBinding, VideoSearchViewModel>() {
    private val TAG = "VideoSearchActivity"
    /**
     * Null until initData creates it, and every use goes through ?., so the observer and setBg
     * skip the adapter work while it is null.
     */
    private var videoSearchAdapter: VideoSearchAdapter? = null
    override fun getViewBinding(): ActivityVideoSearchBinding {
       return ActivityVideoSearchBinding.inflate(layoutInflater)

    }

    override fun getViewModelClass(): Class<VideoSearchViewModel> {
        return VideoSearchViewModel::class.java

    }

    override fun initObserver() {
        viewModel.videoSearchForResult.observe(this){
            binding.recyclerView.visibility = View.VISIBLE
            binding.hotLayout.visibility = View.GONE
            videoSearchAdapter?.setData(it)
            videoSearchAdapter?.notifyDataSetChanged()

            // Runs after setData and notifyDataSetChanged, so the size that setBg reads is taken
            // after the new results are in place; an empty result brings back the empty image.
            setBg()
        }
        viewModel.errorState.observe(this){
            LogUtil.d(TAG, "errorState: $it")
        }
        viewModel.loadingState.observe(this){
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
        binding.topView.title.text = "搜索"

        videoSearchAdapter = VideoSearchAdapter(this)
        val manager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = videoSearchAdapter
        binding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchEt.inputType = InputType.TYPE_CLASS_TEXT
        binding.searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // binding.search is passed only because setSearch needs a view for its window
                    // token to hide the keyboard; returning true consumes the search action.
                    setSearch(binding.search)

                    return  true
                }
                return false
            }

        })
        binding.search.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                setSearch(view)
            }
        })
        binding.searchEt.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    setSearch(v)
                    return true
                }
                return false
            }

        })
        videoSearchAdapter?.setOnItemClickListener(object : VideoSearchAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int, videoBean: VideoData?) {
                val intent = Intent(this@VideoSearchActivity, VideoDetailsActivity::class.java)
                val key = "videoId"
                // A null videoBean gives a null value, which matches no branch, so the details
                // screen still opens but has no videoId extra. String is checked before
                // Serializable so that an id of that type uses its own putExtra overload.
                val value: Any? = videoBean?.id
                // 按值的类型放入 extra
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
                startActivity(intent)
            }
        })
    }

    private fun setSearch(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag 0 hides the keyboard with no extra conditions. This happens before the length
        // check, so the keyboard closes even when the query is rejected.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        val content = binding.searchEt.text.toString().trim { it <= ' ' } // 移除字符串首尾的空白及控制字符
        // With the trim above, "  ab " becomes "ab" (length 2) and is searched, while "a" or input
        // that is only whitespace leaves length 1 or 0 and shows the toast instead.
        if (content != "" && content.length> 1) {
            viewModel.videoSearchFor(content)
        } else {
            Toast.makeText(this, "请输入至少两个关键字", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    private fun setBg( ) {
        // Returns without touching the image when the adapter or its dataBean is null.
        val size = videoSearchAdapter?.dataBean?.size ?: return
        if (size > 0) {
            // Resource id 0 clears the image so nothing is drawn behind the results.
            binding.bgImg.setImageResource(0)

        } else {
            binding.bgImg.setImageResource(R.drawable.ic_empty)

        }
    }
}
