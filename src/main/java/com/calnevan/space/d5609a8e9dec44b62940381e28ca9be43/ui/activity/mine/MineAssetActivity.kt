/*
 * Sets up the asset screen. BaseActivity gets the binding and view model class from the two
 * overrides. initData runs the base setup, applies window insets to the top bar, then sets the
 * title.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.activity.mine

import android.view.View

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseActivity
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.ActivityMineAssetBinding
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine.MineAssetViewModel

class MineAssetActivity : BaseActivity<ActivityMineAssetBinding, MineAssetViewModel>(), View.OnClickListener {

    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivityMineAssetBinding {
        return ActivityMineAssetBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<MineAssetViewModel> {
        return MineAssetViewModel::class.java
    }

    override fun initData() {
        // The base implementation runs before this screen's own setup.
        super.initData()
        setupWindowInsetsForTopBar()
        binding.title.text = "我的资产"
    }

    override fun onClick(v: View?) {

    }
}
