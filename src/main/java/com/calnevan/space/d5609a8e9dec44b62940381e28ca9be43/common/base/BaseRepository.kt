/*
 * Repository base that turns Retrofit calls into data or exceptions. The call runs on the IO
 * dispatcher, its Result is unwrapped, and the response is then checked for both HTTP and business
 * success.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.model.remote.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * 仓库基类：在 IO 线程发起请求，失败以异常交给 ViewModel 的 launchRequest。
 */
open class BaseRepository {
    suspend fun <T> requestIO(block: suspend () -> T): Result<T> =
        withContext(Dispatchers.IO) { runCatching { block() } }

    /**
     * Rethrows any failure with the network error message, keeping the original exception as the
     * cause.
     */
    fun <T> handleResult(result: Result<T>): T = result.getOrElse { throw Exception("网络异常，请稍后重试", it) }

    /**
     * HTTP 与业务状态都成功时返回数据，否则抛出带服务端消息的异常
     */
    fun <T> checkResponse(code: Int, message: String, body: BaseResponse<T>?): T? {
        // Example: HTTP 404 throws with that code. HTTP 200 with a body code other than SUCCESS
        // throws the server msg. The returned data may still be null.
        if (code !in 200..299 || body == null) throw Exception("请求失败($code) $message")
        if (body.code != BaseResponse.SUCCESS) throw Exception(body.msg ?: "请求失败(${body.code})")
        return body.data
    }

    /** requestIO + handleResult + checkResponse 的合写 */
    protected suspend fun <T> request(block: suspend () -> Response<BaseResponse<T>>): T? {
        val response = handleResult(requestIO { block() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
