package com.bytedance.topgo.base.vpn

import android.net.VpnService
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/** Plain sockets that bypass the tunnel (VpnService.protect), so the VPN's own control traffic stays outside it. */
class ProtectedSocketFactory(private val service: VpnService) : SocketFactory() {
    private fun protect(socket: Socket): Socket = socket.also { service.protect(it) }

    override fun createSocket(): Socket = protect(Socket())
    override fun createSocket(host: String?, port: Int): Socket = protect(Socket()).also { it.connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        protect(Socket()).also { it.bind(java.net.InetSocketAddress(localHost, localPort)); it.connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(host: InetAddress?, port: Int): Socket = protect(Socket()).also { it.connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        protect(Socket()).also { it.bind(java.net.InetSocketAddress(localAddress, localPort)); it.connect(java.net.InetSocketAddress(address, port)) }
}
