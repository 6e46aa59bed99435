/*
 * The engine is made lazily on the first app bind, with a listener that only logs and a configure
 * intent that opens the app's launch activity. A stop intent, a revoked permission and destruction
 * each disconnect through the engine, if one was made.
 */
package com.bytedance.topgo.base.vpn

import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import com.bytedance.topgo.bean.VpnInfoBean
import unnamed.CommonUtils

/** The app's VpnService: it holds the VPN engine (VpnManagerImpl) and hands it out as its binder. */
class WgaVpnService : VpnService() {

    interface ConnectStatusListener {
        fun onConnecting(vpnInfo: VpnInfoBean)
        fun onConnectSuccess(vpnInfo: VpnInfoBean, manager: VpnManagerImpl)
        fun onConnectFail(vpnInfo: VpnInfoBean)
        fun onDisconnectSuccess(vpnInfo: VpnInfoBean?)
    }

    private var manager: VpnManagerImpl? = null

    private val listener = object : ConnectStatusListener {
        override fun onConnecting(vpnInfo: VpnInfoBean) = CommonUtils.logInfo(TAG, "connecting $vpnInfo")
        override fun onConnectSuccess(vpnInfo: VpnInfoBean, manager: VpnManagerImpl) = CommonUtils.logInfo(TAG, "connected $vpnInfo")
        override fun onConnectFail(vpnInfo: VpnInfoBean) = CommonUtils.logInfo(TAG, "connect failed $vpnInfo")
        override fun onDisconnectSuccess(vpnInfo: VpnInfoBean?) = CommonUtils.logInfo(TAG, "disconnected $vpnInfo")
    }

    private fun manager(): VpnManagerImpl {
        if (manager == null) {
            // Without a launch activity for the package, a bare Intent is used.
            val configure = PendingIntent.getActivity(this, 0, packageManager.getLaunchIntentForPackage(packageName) ?: Intent(), PendingIntent.FLAG_IMMUTABLE)
            manager = VpnManagerImpl(this, listener, configure)
        }
        return manager!!
    }

    /**
     * The system binds with VpnService.SERVICE_INTERFACE and gets the platform binder; any other
     * bind, such as the app's, gets the engine.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (SERVICE_INTERFACE == intent?.action) super.onBind(intent) else manager()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The stop request is read from an extra named action, not from the intent's own action.
        if (ACTION_STOP == intent?.getStringExtra("action")) {
            manager?.disconnectVpn(null)
            stopSelf()
            return START_NOT_STICKY
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY
    }

    override fun onRevoke() {
        manager?.disconnectVpn(null)
        super.onRevoke()
    }

    override fun onDestroy() {
        manager?.disconnectVpn(null)
        super.onDestroy()
    }

    companion object {
        const val TAG = "WgaVpnService"
        const val ACTION_STOP = "com.example.android.toyvpn.STOP"
    }
}
