package com.bytedance.topgo.base.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/** Binds WgaVpnService for a screen and hands its VpnManager to the callback once connected. */
class VpnCommunicate(private val context: Context, private val callback: OnConnectedCallback) {
    interface OnConnectedCallback {
        fun callback(vpnManager: VpnManager)
    }

    var vpnManager: VpnManager? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            vpnManager = VpnManager.Stub.asInterface(service)
            vpnManager?.let { callback.callback(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            vpnManager = null
        }
    }

    fun bindVpnService() {
        context.bindService(Intent(context, WgaVpnService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun unbindVpnService() {
        context.unbindService(connection)
    }
}
