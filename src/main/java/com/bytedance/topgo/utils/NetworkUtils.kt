/*
 * Wraps ConnectivityManager and java.net interfaces for three queries. The first asks whether the
 * active network has the internet capability. The second feeds a listener with the transport of
 * each new default network, through a callback registered on the application context. The third
 * returns the first address of a chosen family, walking every interface that is up and not
 * loopback. Nothing is cached; each call asks the system again.
 */
package com.bytedance.topgo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.bytedance.topgo.TopGoApplication
import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's network state: the current transport, its changes, and the local address. */
object NetworkUtils {

    enum class NetworkType { WIFI, CELLULAR, ETHERNET, UNKNOWN }

    interface OnNetworkStatusChangedListener {
        fun onConnected(type: NetworkType)
        fun onDisconnected()
    }

    private fun connectivity(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = connectivity(context)
        // No active network, or no capabilities for it, gives false; only the internet capability
        // is checked, not whether it was validated.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Tells the listener of every change of the default network, for the life of the process. */
    @JvmStatic
    fun registerNetworkStatusChangedListener(listener: OnNetworkStatusChangedListener) {
        val manager = connectivity(TopGoApplication.getInstance())
        // Each call registers a separate callback, and none is unregistered here.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val caps = manager.getNetworkCapabilities(network)
                listener.onConnected(
                    when {
                        // The transports are tested in this order, so a network that has both
                        // Wi-Fi and cellular transports is reported as WIFI.
                        caps == null -> NetworkType.UNKNOWN
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                        else -> NetworkType.UNKNOWN
                    }
                )
            }

            override fun onLost(network: Network) {
                listener.onDisconnected()
            }
        })
    }

    /** The first non-loopback address of an interface that is up, IPv4 or IPv6; "" if none. */
    @JvmStatic
    fun getIpAddress(useIPv4: Boolean): String {
        try {
            for (nif in NetworkInterface.getNetworkInterfaces()) {
                if (!nif.isUp || nif.isLoopback) continue
                for (address in nif.inetAddresses) {
                    if (address.isLoopbackAddress || (address is Inet4Address) != useIPv4) continue
                    // An IPv6 host address can carry a zone suffix: "fe80::1%wlan0" becomes
                    // "fe80::1"; a null host address skips to the next address.
                    return address.hostAddress?.substringBefore('%') ?: continue
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null interface enumeration hitting the loop, is logged, and
            // the method falls through to "".
            unnamed.CommonUtils.logError("NetworkUtils", "getIpAddress", e)
        }
        return ""
    }
}
