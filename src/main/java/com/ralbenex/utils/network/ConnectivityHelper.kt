package com.ralbenex.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils

/**
 * The system's connectivity service, from the given context or else the application.
 */
object ConnectivityHelper {
    fun getConnectivityManager(context: Context?): ConnectivityManager =
        (context ?: Utils.getApp()).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
