package com.bytedance.topgo.base.vpn

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocketFactory

/** The TLS factory of the clients that talk to the server beside the VPN; the trust is the [delegate]'s, set once. */
class ProtectedSSLSocketFactory : SSLSocketFactory() {
    @JvmField
    var delegate: SSLSocketFactory? = null

    fun setDelegate(factory: SSLSocketFactory) {
        delegate = factory
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate!!.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate!!.supportedCipherSuites
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = delegate!!.createSocket(s, host, port, autoClose)
    override fun createSocket(): Socket = delegate!!.createSocket()
    override fun createSocket(host: String?, port: Int): Socket = delegate!!.createSocket(host, port)
    override fun createSocket(host: String?, port: Int, local: InetAddress?, localPort: Int): Socket = delegate!!.createSocket(host, port, local, localPort)
    override fun createSocket(host: InetAddress?, port: Int): Socket = delegate!!.createSocket(host, port)
    override fun createSocket(host: InetAddress?, port: Int, local: InetAddress?, localPort: Int): Socket = delegate!!.createSocket(host, port, local, localPort)
}
