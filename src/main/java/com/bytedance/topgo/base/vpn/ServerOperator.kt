package com.bytedance.topgo.base.vpn

/** Asks a VPN node's gateway for a session (POST /vpn/conn) with a fresh WireGuard key pair. */
class ServerOperator {

    /** The session a gateway hands out: addresses, the server's keys (hex), DNS, routes, MTU. */
    class ConfigParams {
        @JvmField var localAddr: String? = null
        @JvmField var localAddrV6: String? = null
        @JvmField var localPrefix: Int = -1
        @JvmField var svrPublicKey: String? = null
        @JvmField var svrPresharedKey: String? = null
        @JvmField var signToken: String? = null
        @JvmField var mtu: Int = 0
        @JvmField var dns: String? = null
        @JvmField var dnsBackup: String? = null
        @JvmField var dnsList: MutableList<String> = ArrayList()
        @JvmField var dynamicDomainSplit: String? = null
        @JvmField var dynamicDomainSplitV6: String? = null
        @JvmField var dynamicDomainSplitWildcard: String? = null
        @JvmField var dynamicSuffixWildcardDomain: String? = null
        @JvmField var routeFullList: MutableList<String> = ArrayList()
        @JvmField var routeSplitList: MutableList<String> = ArrayList()
        @JvmField var routeFullListV6: MutableList<String> = ArrayList()
        @JvmField var routeSplitListV6: MutableList<String> = ArrayList()
        @JvmField var wgIdentifierVer: String? = null
        @JvmField var localParams: LocalParams? = null

        override fun toString() = "ConfigParams(localAddr=$localAddr, mtu=$mtu, dns=$dns)"
    }

    /** The client's own key pair (hex private key, base64 public key as sent to the gateway). */
    class LocalParams(@JvmField val localPrivateKey: String, @JvmField val localPublicKey: String)
}
