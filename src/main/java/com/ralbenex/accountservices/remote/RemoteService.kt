/*
 * Retrofit interface, built by ServerAPI, declaring two POST endpoints that send their arguments
 * as URL query parameters and return RxJava Observables. One endpoint is parsed by Gson into a
 * RemoteBean; the other returns a raw body, with os defaulting to android.
 */
package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.remote.bean.RemoteBean
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

interface RemoteService {


    /**
     *
     * 服务端配置项(订阅页相关)
     *
     */
    @POST("/subPageConfig/findJson")
    fun querySubPageConfig(
        @Query("appName") appName: String,
        @Query("field") field: String
    ): Observable<RemoteBean>


    /**
     * 查询好评认证
     *
     */
    @POST("/goodReputationGui/findJson")
    fun queryGoodReputation(
        @Query("appName") appName: String,
        @Query("os") os: String = "android"
    ): Observable<ResponseBody>
}
