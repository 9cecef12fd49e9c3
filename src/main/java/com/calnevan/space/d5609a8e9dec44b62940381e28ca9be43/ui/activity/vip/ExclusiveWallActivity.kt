/*
 * Shows a vertical list of wall backgrounds and lets the user switch which one is in use. initData
 * builds the adapter, wires the click handler and requests the list with the argument "4".
 * initObserver records the index flagged as in use when the list arrives. When a switch succeeds,
 * it moves that flag from currentPosition to willPosition. The click handler and the observers
 * share these two indices, so a click must set willPosition before its switch result arrives.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.vip

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.constants.BehaviorTrigger
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.AssetListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityExclusiveWallBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.ExclusiveWallAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip.ExclusiveWallViewModel

class ExclusiveWallActivity : BaseActivity<ActivityExclusiveWallBinding, ExclusiveWallViewModel>() {
    private val TAG = ExclusiveWallActivity::class.java.simpleName

    private var wallAdapter:ExclusiveWallAdapter? = null
    /**
     * Index of the item whose useDress is 1; stays 0 until a list with such an item arrives.
     */
    private var currentPosition = 0
    /**
     * Index of the last item the user asked to switch to; read only when a switch reports true.
     */
    private var willPosition = 0
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }


    override fun getViewBinding(): ActivityExclusiveWallBinding {
        return ActivityExclusiveWallBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ExclusiveWallViewModel> {
        return ExclusiveWallViewModel::class.java

    }

    override fun initObserver() {

        viewModel.assetListResult.observe(this) {
            it.let {
                wallAdapter?.setData(it)
                // If several items have useDress 1, the last one wins; for flags [0,1,1],
                // currentPosition becomes 2. If none do, the previous value is kept.
                it?.forEachIndexed { index, dataBean ->
                    if (dataBean.useDress == 1) {
                        currentPosition = index
                    }
                }
                wallAdapter?.notifyDataSetChanged()
            }
        }
        viewModel.useToAssetResult.observe(this) {
            if (it == true) {
                // Clears the old flag before setting the new one. For example, with
                // currentPosition 0 and a click on item 3, item 0 gets useDress 0, item 3 gets 1,
                // and currentPosition becomes 3.
                wallAdapter?.dataBean?.get(currentPosition)?.apply {
                    useDress = 0
                }
                wallAdapter?.dataBean?.get(willPosition)?.apply {
                    useDress = 1
                }
                // Keeps the index in step so the next switch clears the right item.
                currentPosition = willPosition
                wallAdapter?.notifyDataSetChanged()
            }
        }

        viewModel.errorState.observe(this) {
            ToastUtil.showMessage(it)
        }

        viewModel.loadingState.observe(this) { uiState ->
            when (uiState) {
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
        binding.topView.title.text = "专属背景墙"
        wallAdapter = ExclusiveWallAdapter(this)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = wallAdapter
        wallAdapter?.setOnItemClickListener(object : ExclusiveWallAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: AssetListData?) {
                // Locked items only show a toast. Items already in use do nothing.
                if (dataBean?.unlock == 0) {
                    ToastUtil.showMessage("您还未拥有该装扮哦~")
                    return
                }
                if (dataBean?.unlock == 1) {
                    if (dataBean.useDress == 0) {
                        willPosition = position
                        // The click is logged before the switch request and regardless of its
                        // outcome.
                        viewModel.behaviorAdd(BehaviorTrigger.COMIC_CHANGE_WALL_CLICK.value, "other", "userClick", "背景墙页", "选择背景墙", "漫画产品-专属背景墙查看更多-点击", "使用装扮-[${dataBean.assetName}]", "背景墙页","")
                        viewModel.useToAsset(App.instance.userInfo.id, "1", "${dataBean.userAssetId}", "4")
                    }
                }
            }

        })
        viewModel.assetList(App.instance.userInfo.id, "4")
    }

    /**
     * Logs the close event on every pause, including when another screen covers this one.
     */
    override fun onPause() {
        super.onPause()
        viewModel.behaviorAdd(BehaviorTrigger.COMIC_WALL_CLOSE.value, "other", "userClose", "背景墙页", "退出背景墙", "漫画产品-专属背景墙详情页-退出页面", "", "背景墙页","")

    }

}
