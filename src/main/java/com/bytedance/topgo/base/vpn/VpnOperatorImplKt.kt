package com.bytedance.topgo.base.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.bytedance.topgo.bean.VpnLocationBean
import unnamed.CommonUtils

/** The app side of the VPN: binds WgaVpnService and drives its VpnManager. */
class VpnOperatorImplKt private constructor(
    private val withNodeDetection: Boolean,
    private val withStatusQuery: Boolean
) {
    interface OnPermissionCallback {
        fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
    }

    @Volatile
    var vpnManager: VpnManager? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            vpnManager = VpnManager.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            vpnManager = null
        }
    }

    fun bindService(context: Context) {
        context.applicationContext.bindService(Intent(context, WgaVpnService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /** Tears the session down on logout; the caller then stops the service. */
    fun logout() {
        try {
            vpnManager?.disconnectVpn(null)
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "logout disconnect failed", e)
        }
        VpnLocationCacheManager.clear()
    }

    companion object {
        const val TAG = "VpnOperatorImplKt"

        @Volatile
        private var instance: VpnOperatorImplKt? = null

        @JvmStatic
        fun getInstance(withNodeDetection: Boolean, withStatusQuery: Boolean): VpnOperatorImplKt =
            instance ?: synchronized(this) {
                instance ?: VpnOperatorImplKt(withNodeDetection, withStatusQuery).also { instance = it }
            }

        /** Clears the tried marks of a location's nodes, so a new round may try each again. */
        @JvmStatic
        fun resetLocationsTryCount(location: VpnLocationBean?) {
            location?.vpnDotBeans?.forEach { it.hastest = false }
        }
    }
}
