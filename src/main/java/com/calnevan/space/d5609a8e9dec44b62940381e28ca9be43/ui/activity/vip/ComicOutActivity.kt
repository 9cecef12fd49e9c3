/*
 * Shows a vertical list through ComicOutAdapter filled with five default-built VIPCenterListData
 * items, then requests an interstitial ad. initData sets the title and top-bar insets, attaches
 * the adapter, loads the fixed list, and calls AdShowManager.showIntersAd last. That call gets a
 * delegate keyed "out_inters" that is built on the app-wide ads view model. Messages from the view
 * model's errorState are shown as toasts.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.vip

import androidx.recyclerview.widget.LinearLayoutManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.AdShowManager
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ad.adaction.IntersAdStateDelegate
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.LoadingState
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.VIPCenterListData
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityComicOutBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.adapter.vip.ComicOutAdapter
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.ads.AdsViewModel
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip.ComicOutViewModel

class ComicOutActivity : BaseActivity<ActivityComicOutBinding, ComicOutViewModel>() {
    private val TAG = "ComicOutActivity"
    private var comicOutAdapter: ComicOutAdapter? = null
    /**
     * Lazy, so the instance held by App is first read when the ad delegate is built at the end of
     * initData, and that same object is returned on every later access.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }
    override fun getViewBinding(): ActivityComicOutBinding {
        return ActivityComicOutBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ComicOutViewModel> {
        return ComicOutViewModel::class.java
    }

    override fun initObserver() {
        viewModel.errorState.observe(this) {
            ToastUtil.showMessage(it)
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
        binding.title.text = "漫外福利"

        setupWindowInsetsForTopBar()


        comicOutAdapter = ComicOutAdapter(this)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = comicOutAdapter

        // All five items use the default constructor, so the adapter gets five rows built only
        // from VIPCenterListData's default values.
        val list: MutableList<VIPCenterListData> = mutableListOf()
        list.add(VIPCenterListData())
        list.add(VIPCenterListData())
        list.add(VIPCenterListData())
        list.add(VIPCenterListData())
        list.add(VIPCenterListData())

        comicOutAdapter?.setData(list)
        comicOutAdapter?.notifyDataSetChanged()

        // The anonymous delegate overrides nothing, so IntersAdStateDelegate's own handling
        // applies. App.isVip() is read once at this call, each time initData runs.
        AdShowManager.showIntersAd(this, object:
            IntersAdStateDelegate(adsViewModel, "out_inters") {
        }, App.isVip())
    }

}
