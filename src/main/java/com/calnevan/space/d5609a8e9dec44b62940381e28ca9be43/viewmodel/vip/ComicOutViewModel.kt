package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.vip

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel

/**
 * 漫外福利页
 */
class ComicOutViewModel : BaseViewModel()
