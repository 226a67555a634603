/*
 * Process-wide singleton that lazily builds one Retrofit client and caches the RemoteService proxy
 * created from it. The OkHttp client uses 60-second timeouts, bypasses any system proxy, logs full
 * bodies at error level, and keeps cookies in cookieStore through MapCookieJar. getApi is the
 * entry point, and its first call triggers the Retrofit build.
 */
package com.ralbenex.accountservices.remote

import android.util.Log
import com.google.gson.GsonBuilder
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

object ServerAPI {


    @JvmStatic
    fun logMessage(message: String) {
        Log.e("OkHttp", "log = $message");
    }

    private var loggingInterceptor: Interceptor = HttpLoggingInterceptor { message: String ->
        logMessage(message)
    }.apply {
        // BODY level logs headers plus full request and response bodies for every call.
        level = HttpLoggingInterceptor.Level.BODY
    }

    // 按域名保存的 Cookie
    @JvmStatic
    val cookieStore = HashMap<String, List<Cookie>>()

    private var api: RemoteService? = null

    /**
     * The base URL is read from ServerConfig only once, when this lazy value is first evaluated,
     * so later changes there do not reach the built client. Lenient Gson accepts loosely formed
     * JSON.
     */
    private val retrofitDelegate = lazy {
        val okHttpClient = OkHttpClient()
            .newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .cookieJar(
                MapCookieJar()
            )
            .proxy(Proxy.NO_PROXY)
            .build()

        val gson = GsonBuilder()
            .setLenient()
            .create()

        Retrofit.Builder()
            .baseUrl(ServerConfig.getBaseUrl())
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    val retrofit: Retrofit by retrofitDelegate

    @Synchronized
    @JvmStatic
    fun getApi(): RemoteService {
        // Synchronized so that concurrent first callers create only one RemoteService.
        if (api == null) {
            api = retrofit.create(RemoteService::class.java)
        }
        return api!!
    }

}
