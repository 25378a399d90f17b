/*
 * Reports network availability to observers: while the LiveData has active observers it listens to
 * the system default network, and once none remain the callback is unregistered.
 */
package com.tortefen.wallet.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * true while the system has a default network, false once it is lost.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue can be called from any thread, and the latest posted value reaches
            // observers on the main thread.
            postValue(true)
        }

        override fun onLost(network: Network) {
            postValue(false)
        }
    }

    override fun onActive() {
        // Posting the current state before registering gives a new observer a value even before
        // any callback arrives.
        postValue(connectivityManager.activeNetwork != null)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        // Unregistering on inactive keeps no system callback alive while nothing observes.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
