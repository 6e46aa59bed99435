/*
 * connectVpn and reConnectVpn store the outcome of startTunnel in the bean's entity, as status or
 * reConnectStatus. startTunnel builds the tun device, keeps its descriptor in tunFd, then
 * configures and starts the library. disconnectVpn shuts the library down, then closes and clears
 * tunFd, which checkVpnConnectOk and tunOperator read.
 */
package com.bytedance.topgo.base.vpn

import android.app.PendingIntent
import android.os.ParcelFileDescriptor
import com.bytedance.topgo.bean.VpnInfoBean
import unnamed.CommonUtils
import wireguard.TunOperatorIfs
import wireguard.Wireguard

/** Brings the WireGuard tunnel up and down: VpnService.Builder for the tun device, then the Wireguard library. */
class WgaOperator(private val service: WgaVpnService, private val configureIntent: PendingIntent) {
    private var tunFd: ParcelFileDescriptor? = null

    fun connectVpn(bean: VpnInfoBean, params: ServerOperator.ConfigParams) {
        bean.entity!!.status = if (startTunnel(bean, params)) ConnStatus.ConnStatusSuccess else ConnStatus.ConnStatusFail
    }

    fun reConnectVpn(bean: VpnInfoBean, params: ServerOperator.ConfigParams) {
        // Tearing down first closes the old tun descriptor before a new one is established, so
        // tunFd ends up holding only the new one.
        disconnectVpn(bean)
        bean.entity!!.reConnectStatus = if (startTunnel(bean, params)) ConnStatus.ConnStatusSuccess else ConnStatus.ConnStatusFail
    }

    fun disconnectVpn(bean: VpnInfoBean?) {
        Wireguard.shutdown()
        try {
            tunFd?.close()
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "close tun failed", e)
        }
        tunFd = null
    }

    fun checkVpnConnectOk(): Boolean = tunFd != null && Wireguard.isUp() && !Wireguard.isBreak()

    private fun startTunnel(bean: VpnInfoBean, params: ServerOperator.ConfigParams): Boolean {
        val dot = bean.location?.currentDotBean ?: return false
        val prefix = if (params.localPrefix > 0) params.localPrefix else 32
        val routes = if (bean.mode == VpnInfoBean.VpnMode.FULL) params.routeFullList else params.routeSplitList
        return try {
            val builder = service.Builder().setSession(dot.name ?: "wg0").setConfigureIntent(configureIntent)
                .addAddress(params.localAddr, prefix)
            if (params.mtu > 0) builder.setMtu(params.mtu)
            if (!params.dns.isNullOrEmpty()) builder.addDnsServer(params.dns)
            for (route in routes) {
                val parts = route.split("/")
                builder.addRoute(parts[0], if (parts.size > 1) parts[1].toInt() else 32)
            }
            val fd = builder.establish() ?: return false
            tunFd = fd
            val endpoint = VpnLocationBeanEndpoint.of(dot.apiIp, dot.vpnPort)
            // The steps run in order and && stops at the first false, so startup runs only after
            // the config, mode and tunnel init have all succeeded.
            Wireguard.configSet("wg0", params.mtu.toLong(), params.localAddr, params.localParams!!.localPrivateKey, endpoint, 25, 0, 0, params.localAddr) &&
                Wireguard.configMode(dot.protocolMode.toLong(), routes.joinToString(","), dot.vpnPort.toLong(), "wg0", 0,
                    params.localParams!!.localPrivateKey, params.svrPublicKey, params.svrPresharedKey, params.dns) &&
                Wireguard.tunnelInit(endpoint, fd.fd, tunOperator, null) && Wireguard.startup()
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "tunnel up failed", e)
            false
        }
    }

    private val tunOperator = object : TunOperatorIfs {
        override fun isNetConnect(): Boolean = tunFd != null
        // protect keeps the library's own socket out of the tunnel, so its traffic to the endpoint
        // does not loop back through the VPN.
        override fun protectFd(fd: Long): Boolean = service.protect(fd.toInt())
        override fun reConnect() = VpnOperatorImplKt.getInstance(true, true).reConnectVpn()
        override fun close() = disconnectVpn(null)
        override fun read(): ByteArray = ByteArray(0)
        override fun write(p: ByteArray, n: Long): Long = n
    }

    private object VpnLocationBeanEndpoint {
        fun of(ip: String, port: Int) = if (ip.contains(":")) "[$ip]:$port" else "$ip:$port"
    }

    companion object {
        const val TAG = "WgaOperator"
    }
}
