/*
 * Holds only a log tag and adds no requests or state to BaseViewModel.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.viewmodel.comic

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseViewModel

class ComicChartViewModel : BaseViewModel() {

    private val TAG = "ComicChartViewModel"
}
