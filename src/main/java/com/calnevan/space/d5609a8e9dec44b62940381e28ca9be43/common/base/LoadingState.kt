/*
 * Request states written by BaseViewModel. The class is sealed, so a when over it can be
 * exhaustive.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

/**
 * 请求状态
 */
sealed class LoadingState {
    object Loading : LoadingState()
    object Success : LoadingState()
    object Error : LoadingState()
}
