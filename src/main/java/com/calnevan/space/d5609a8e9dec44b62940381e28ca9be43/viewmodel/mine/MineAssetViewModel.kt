package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.mine

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel

/**
 * 我的资产页
 */
class MineAssetViewModel : BaseViewModel()
