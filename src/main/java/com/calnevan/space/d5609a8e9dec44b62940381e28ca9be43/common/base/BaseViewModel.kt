/*
 * ViewModel base that runs a suspend job in viewModelScope. It can mirror the job's progress in
 * loadingState and passes any failure message to a callback.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ViewModel 基类：请求在主线程协程中发起（仓库在 IO 线程取数据），成功或失败都写入 loadingState。
 */
open class BaseViewModel : ViewModel() {
    val errorState = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Maps the request and onFailed parameter names onto launchRequest, with loading shown.
     */
    fun launchRequest(request: suspend () -> Unit, onFailed: (String) -> Unit) =
        launchRequest(job = request, onError = onFailed, showLoading = true)

    fun launchRequest(job: suspend () -> Unit, onError: (String) -> Unit = {}, showLoading: Boolean = true) {
        viewModelScope.launch {
            // The order is Loading, then Success or Error. With showLoading false, loadingState is
            // untouched and only onError runs on failure.
            if (showLoading) loadingState.value = LoadingState.Loading
            try {
                job()
                if (showLoading) loadingState.value = LoadingState.Success
            } catch (e: Exception) {
                if (showLoading) loadingState.value = LoadingState.Error
                onError(e.message ?: e.toString())
            }
        }
    }

    fun launchRequestNoLoading(request: suspend () -> Unit, onFailed: (String) -> Unit = {}) =
        launchRequest(job = request, onError = onFailed, showLoading = false)
}
