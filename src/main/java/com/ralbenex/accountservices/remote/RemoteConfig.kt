/*
 * Shares one RemoteConfigInitializer, created by init, and reads product id lists and member UI
 * settings from the config bean it holds. init loads the cached bean at once, then fetches
 * remotely in a background coroutine and reports through the callback. Before init, getters return
 * an empty list, null or their fallback.
 */
package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.remote.bean.HWPdsBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 远程配置获取类
 */
object RemoteConfig {

    private var initializer: RemoteConfigInitializer? = null

    private var hwPrePds: List<String>? = null
    private var hwSubPds: List<String>? = null
    private var hwAllPds: List<String>? = null
    private var goodReputation: String? = null

    fun getHwAllPds(): List<String> {
        val pds = arrayListOf<HWPdsBean>()
        initializer?.getRemoteBean()?.data?.memUIConfig?.huaweiProductConfig?.subPds?.let {
            pds.addAll(it)
        }
        initializer?.getRemoteBean()?.data?.memUIConfig?.huaweiProductConfig?.prePds?.let {
            pds.addAll(it)
        }
        // sortedBy is stable, so equal sort values keep sub ids ahead of pre ids; e.g. sub(sort 2)
        // and pre(sort 1) give [pre, sub]. An entry with no product_id throws.
        val new = pds.sortedBy { it.sort }.map {
            it.product_id!!
        }
        hwAllPds = new
        return new
    }

    fun getHwPrePds(): List<String>? {
        // Kept once non-null, so a later remote fetch does not change it; a null result is retried
        // on each call.
        if (hwPrePds == null) {
            hwPrePds = initializer?.getRemoteBean()?.data?.memUIConfig?.huaweiProductConfig?.prePds?.
                sortedBy { it.sort }?.map {
                    it.product_id!!
            }
        }
        return hwPrePds
    }

    fun getHwSubPds(): List<String>? {
        if (hwSubPds == null) {
            hwSubPds = initializer?.getRemoteBean()?.data?.memUIConfig?.huaweiProductConfig?.subPds?.
                sortedBy { it.sort }?.map {
                    it.product_id!!
            }
        }
        return hwSubPds
    }

    fun getMemAutoOpen(): Int {
        return initializer?.getRemoteBean()?.data?.memUIConfig?.autoOpen ?: -1
    }

    fun getMemBackBtnVisible(): Boolean {
        return initializer?.getRemoteBean()?.data?.memUIConfig?.backBtnVisible ?: true
    }

    fun getBaseRoot(): String? {
        return initializer?.getRemoteBean()?.data?.baseRoot
    }

    fun init(appName: String, channelName: String, callBack:(Boolean) -> Unit) {
        // 初始化之后，使用不请求到远程配置失败后使用本地缓存的配置信息
        initializer = RemoteConfigInitializer()
        initializer?.loadLocalConfig()
        GlobalScope.launch(Dispatchers.IO) {
            // The channel "umeng" is requested as "qq".
            val ch = if (channelName == "umeng") "qq" else channelName
            // Runs on an IO thread; false only when neither the fetch nor the cache gave a config.
            callBack(initializer?.requestData(appName, ch) ?: false)
        }
    }

    fun initGoodReputation(appName: String, callBack: (String?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // Before init the initializer is null, so the callback gets null.
            goodReputation = initializer?.requestGood(appName)
            callBack(goodReputation)
        }
    }

}
