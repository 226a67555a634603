/*
 * Wraps a NetworkCallback as a no-argument function that, when invoked, unregisters it from
 * ConnectivityHelper's ConnectivityManager.
 */
package com.ralbenex.utils.network

import android.net.ConnectivityManager

private class UnregisterCallback(private val callback: ConnectivityManager.NetworkCallback) : () -> Unit {
    override fun invoke() {
        ConnectivityHelper.getConnectivityManager(null).unregisterNetworkCallback(callback)
    }
}
