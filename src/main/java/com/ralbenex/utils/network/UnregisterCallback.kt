package com.ralbenex.utils.network

import android.net.ConnectivityManager

private class UnregisterCallback : () -> Unit {
    override fun invoke() {
        // The cast selects the NetworkCallback overload of unregisterNetworkCallback over the
        // PendingIntent one.
        ConnectivityHelper.getConnectivityManager(null).unregisterNetworkCallback(null as ConnectivityManager.NetworkCallback?)
    }
}
