package unnamed

/** True for an IPv6 literal (it holds a colon, an IPv4 address or a host name never does). */
fun String?.isIpv6(): Boolean = this != null && contains(':')
