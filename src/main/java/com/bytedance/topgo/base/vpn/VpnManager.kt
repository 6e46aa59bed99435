package com.bytedance.topgo.base.vpn

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import com.bytedance.topgo.bean.HandshakeStatusBean
import com.bytedance.topgo.bean.VpnInfoBean

/** The binder interface of WgaVpnService (AIDL style; the client and the service share one process). */
interface VpnManager : IInterface {
    fun getVpnStatus(): VpnInfoBean?
    fun changeMode(): VpnInfoBean?
    fun isVpnOk(): Boolean
    fun reConnectVpn(bean: VpnInfoBean): VpnInfoBean?
    fun changeLocation(bean: VpnInfoBean): VpnInfoBean
    fun disconnectVpn(vpnInfo: VpnInfoBean?): Boolean
    fun getHandshakeStatus(): HandshakeStatusBean?
    fun connectVpn(bean: VpnInfoBean): VpnInfoBean
    fun checkVpnServer(apiIp: String, apiPort: String): Boolean

    abstract class Stub : Binder(), VpnManager {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            const val DESCRIPTOR = "com.bytedance.topgo.base.vpn.VpnManager"

            @JvmStatic
            fun asInterface(binder: IBinder?): VpnManager? = binder?.queryLocalInterface(DESCRIPTOR) as? VpnManager
        }
    }
}
