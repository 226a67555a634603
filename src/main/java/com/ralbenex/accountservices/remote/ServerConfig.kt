package com.ralbenex.accountservices.remote

import com.ralbenex.accountservices.net.NetConfig

/**
 * The config server that RemoteService asks.
 */
object ServerConfig {
    @JvmStatic
    fun getBaseUrl(): String = NetConfig.address("https://review.example") + "/"
}
