/*
 * Envelope for every server reply: code 200 marks success, and data may be null.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote

/**
 * 服务端统一返回
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    companion object {
        const val SUCCESS = 200
    }
}
