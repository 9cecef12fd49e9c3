/*
 * Builds one shared Retrofit instance on first use and creates service interfaces from it. The
 * base URL comes from the api.base.url system property when set, otherwise from the api_base_url
 * string resource. The OkHttp client has a 10-second connect and a 15-second read timeout, and
 * Gson converts the bodies.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.data.api.config

import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitConfig {
    /**
     * 服务端地址：系统属性 api.base.url 优先，否则取资源 api_base_url
     */
    private val retrofit: Retrofit by lazy {
        // Retrofit rejects a base URL whose path does not end in "/", so either source must end
        // with a slash.
        val baseUrl = System.getProperty("api.base.url") ?: App.instance.getString(R.string.api_base_url)
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)
}
