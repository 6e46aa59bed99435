package com.bytedance.topgo.base.vpn

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocketFactory

/** TLS over the protected sockets: wraps the socket the protected factory made with the delegate's TLS. */
class ProtectedSSLSocketFactory : SSLSocketFactory() {
    @JvmField
    var delegate: SSLSocketFactory? = null

    fun setDelegate(factory: SSLSocketFactory) {
        delegate = factory
    }

    private fun tls(): SSLSocketFactory = delegate ?: getDefault() as SSLSocketFactory

    override fun getDefaultCipherSuites(): Array<String> = tls().defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = tls().supportedCipherSuites
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = tls().createSocket(s, host, port, autoClose)
    override fun createSocket(host: String?, port: Int): Socket = tls().createSocket(host, port)
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = tls().createSocket(host, port, localHost, localPort)
    override fun createSocket(host: InetAddress?, port: Int): Socket = tls().createSocket(host, port)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        tls().createSocket(address, port, localAddress, localPort)
}
