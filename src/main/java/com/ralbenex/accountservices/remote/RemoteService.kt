package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.remote.bean.RemoteBean
import okhttp3.ResponseBody
import t7.f_2
import tb.o_2
import tb.t_2

interface RemoteService {


    /**
     *
     * 服务端配置项(订阅页相关)
     *
     */
    @o_2("/subPageConfig/findJson")
    fun querySubPageConfig(
        @t_2("appName") appName: String,
        @t_2("field") field: String
    ): f_2<RemoteBean>


    /**
     * 查询好评认证
     *
     */
    @o_2("/goodReputationGui/findJson")
    fun queryGoodReputation(
        @t_2("appName") appName: String,
        @t_2("os") os: String = "android"
    ): f_2<ResponseBody>
}
