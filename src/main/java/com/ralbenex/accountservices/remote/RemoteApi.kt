package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.remote.bean.RemoteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * The config server's two calls; a failed call gives null, so the cached config is used.
 */
object RemoteApi {
    suspend fun fetchConfig(appName: String, channel: String): RemoteBean? = withContext(Dispatchers.IO) {
        try {
            ServerAPI.getApi().querySubPageConfig(appName, channel).blockingFirst()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchGood(appName: String): ResponseBody? = withContext(Dispatchers.IO) {
        try {
            ServerAPI.getApi().queryGoodReputation(appName).blockingFirst()
        } catch (e: Exception) {
            null
        }
    }
}
