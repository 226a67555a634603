package com.ralbenex.accountservices.remote

import android.util.Log

import com.ralbenex.accountservices.remote.bean.RemoteBean
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.delay

class RemoteConfigInitializer{

    private var _remoteBean: RemoteBean? = null

    /**
     * A failed remote fetch falls back to the cached config, which requestRemote leaves in place
     * when the result is null.
     */
    suspend fun requestData(appName: String, channelName: String): Boolean {
        if (!requestRemote(appName, channelName)) {
            loadLocalConfig()
            Log.e("rust", "requestRemote _remoteBean Local")
        }
        return (_remoteBean != null)
    }

    suspend fun requestGood(appName: String): String? {
        val good = RemoteApi.fetchGood(appName)?.string()
        // keep the cached value when the request returned nothing
        if (good != null) {
            // Only a non-null response is stored, so a failed request still returns the last
            // cached value.
            MMKV.mmkvWithID("bgas_remote_config").encode("good", good)
        }
        return good ?: getCachedGood()
    }

    fun getRemoteBean(): RemoteBean? {
        return _remoteBean
    }

    private fun getCachedGood(): String? {
        return MMKV.mmkvWithID("bgas_remote_config").decodeString("good")
    }

    fun loadLocalConfig() {
        val remoteBean = MMKV.mmkvWithID("bgas_remote_config").decodeParcelable("config", RemoteBean::class.java)
        _remoteBean = remoteBean
    }

    /**
     * Waits one second before fetching. A fetched bean is stored under "config", which
     * loadLocalConfig later reads; a null result keeps the cached one.
     */
    private suspend fun requestRemote(appName: String, channelName: String): Boolean {
        delay(1000)
        Log.e("rust", "requestRemote appName $appName channelName $channelName")
        _remoteBean = RemoteApi.fetchConfig(appName, channelName)
        Log.e("rust", "requestRemote _remoteBean $_remoteBean")
        Log.e("rust", "requestRemote _remoteBean ${_remoteBean?.data}")
        Log.e("rust", "requestRemote _remoteBean ${_remoteBean?.data?.memUIConfig?.autoOpen}")
        if (_remoteBean != null) {
            MMKV.mmkvWithID("bgas_remote_config").encode("config", _remoteBean)
        }
        return (_remoteBean != null)
    }

}
