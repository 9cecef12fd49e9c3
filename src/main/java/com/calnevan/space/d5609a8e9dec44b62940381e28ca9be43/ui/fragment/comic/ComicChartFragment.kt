/*
 * Shows one comic ranking list in a vertical RecyclerView and opens ComicDetailsActivity when a
 * row is tapped. The page value given to newInstance picks which list of ComicChartListData the
 * click handler reads and which click-source label it sends. Data can arrive through setData
 * before or after initData builds the adapter. The fragment keeps the latest data in
 * comicChartListData and passes it to the adapter in initData, in setData once the adapter exists,
 * and again whenever the fragment is shown. initClick reads the lateinit comicChartAdapter, so it
 * must run after initData has set it.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.fragment.comic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseFragment
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.ComicChartListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.FragmentComicChartBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.comic.ComicDetailsActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.comic.ComicChartAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic.ComicChartViewModel
import java.io.Serializable

class ComicChartFragment: BaseFragment<FragmentComicChartBinding, ComicChartViewModel>() {

    companion object {
        private const val ARG_PAGE = "arg_page"

        /**
         * The page goes into the arguments Bundle rather than a field, so the value survives when
         * the system recreates the fragment.
         */
        fun newInstance(page: Int): ComicChartFragment {
            val fragment = ComicChartFragment()
            val args = Bundle().apply {
                putInt(ARG_PAGE, page)
            }
            fragment.arguments = args
            return fragment
        }
    }


    private lateinit var comicChartAdapter: ComicChartAdapter
    /**
     * Stays null until setData is called, so initData or onHiddenChanged may hand the adapter
     * null.
     */
    private var comicChartListData: ComicChartListData? = null

    private val TAG = "ComicChartFragment"

    /**
     * Resolved once, on first use. A fragment created without newInstance has no argument and gets
     * 0, which selects the comicZong list.
     */
    private val page: Int
            by lazy{
                arguments?.getInt(ARG_PAGE) ?: 0
            }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentComicChartBinding {
        return FragmentComicChartBinding.inflate(inflater,container,false)
    }

    override fun getViewModelClass(): Class<ComicChartViewModel> {
        return ComicChartViewModel::class.java
    }

    override fun initData() {
        super.initData()
        // The adapter is given the same page value that the click handler below uses to choose a
        // list.
        comicChartAdapter = ComicChartAdapter(mContext, page)
        binding.recyclerView.adapter = comicChartAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        // Applies any data that setData stored before the adapter existed.
        comicChartAdapter.setData(comicChartListData)
        comicChartAdapter.notifyDataSetChanged()
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initClick() {
        super.initClick()
        comicChartAdapter.setOnItemClickListener(object : ComicChartAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Maps the page to a list and a label. For example, page 1 takes the id of
                // comicYue at the tapped position. The id is null if the data or list is null. Any
                // page outside 0 to 2 returns without opening anything.
                val (id, clickSource) = when (page) {
                    0 -> comicChartListData?.comicZong?.get(position)?.id to "总榜"
                    1 -> comicChartListData?.comicYue?.get(position)?.id to "月榜"
                    2 -> comicChartListData?.comicRi?.get(position)?.id to "日榜"
                    else -> return
                }

                val intent = Intent(mContext, ComicDetailsActivity::class.java)
                // Only values of supported extra types are put; a null id is skipped
                arrayOf<Pair<String, Any?>>(
                    "id" to id,
                    "clickSource" to clickSource,
                    "source" to "排行榜"
                ).forEach { (key, value) ->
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
                // Launches through mContext, the context the adapter was also built with.
                mContext.startActivity(intent)

            }

        })
    }

    fun setData(data: ComicChartListData) {
        this.comicChartListData = data
        // The adapter only exists after initData; until then the data is kept for it
        if (::comicChartAdapter.isInitialized) {
            comicChartAdapter.setData(data)
            comicChartAdapter.notifyDataSetChanged()
        } else {
            LogUtil.d(TAG, "adapter not initialized yet, data saved for later use")
        }
    }

    /**
     * Hiding the fragment halts any running scroll or fling. Showing it rebinds the stored data,
     * and only once the adapter has been created.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(TAG,"onHiddenChanged: $hidden")
        if (hidden) {
            binding.recyclerView.stopScroll()
        } else {
            if (::comicChartAdapter.isInitialized) {
                comicChartAdapter.setData(comicChartListData)
                comicChartAdapter.notifyDataSetChanged()
            }
        }
    }
}
