package com.bytedance.topgo.base.vpn

import android.net.VpnService
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/** Plain sockets that the VPN [service] protects, so they reach the server outside the tunnel. */
class ProtectedSocketFactory(private val service: VpnService) : SocketFactory() {
    private fun protect(socket: Socket): Socket = socket.also { service.protect(it) }

    override fun createSocket(): Socket = protect(Socket())
    override fun createSocket(host: String?, port: Int): Socket = protect(Socket()).apply { connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(host: String?, port: Int, local: InetAddress?, localPort: Int): Socket =
        protect(Socket()).apply { bind(java.net.InetSocketAddress(local, localPort)); connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(host: InetAddress?, port: Int): Socket = protect(Socket()).apply { connect(java.net.InetSocketAddress(host, port)) }
    override fun createSocket(host: InetAddress?, port: Int, local: InetAddress?, localPort: Int): Socket =
        protect(Socket()).apply { bind(java.net.InetSocketAddress(local, localPort)); connect(java.net.InetSocketAddress(host, port)) }
}
