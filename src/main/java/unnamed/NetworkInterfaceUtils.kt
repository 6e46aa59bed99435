/*
 * Lists the device's network interfaces as NetCard values. getNetCardList drops loopback and down
 * interfaces unless the flags keep them. It formats the hardware address as lowercase hex pairs
 * joined by colons, so bytes 0x0A and 0x1B give "0a:1b". It takes only the first IPv4 address and
 * all IPv6 addresses, giving null instead of an empty list.
 */
package unnamed

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

/** The device's network cards, as the device report lists them. */
object NetworkInterfaceUtils {
    class NetCard(val displayName: String, val mac: String?, val isUp: Boolean, val ipV4: String?,
                  val ipV6List: List<String>?, val isVirtual: Boolean)

    fun getNetCardList(withLoopback: Boolean, withDown: Boolean): List<NetCard> =
        (NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList())
            .filter { (withLoopback || !it.isLoopback) && (withDown || it.isUp) }
            .map { nic ->
                val addrs = nic.inetAddresses.toList()
                NetCard(nic.displayName, nic.hardwareAddress?.joinToString(":") { "%02x".format(it) }, nic.isUp,
                    addrs.filterIsInstance<Inet4Address>().firstOrNull()?.hostAddress,
                    addrs.filterIsInstance<Inet6Address>().map { it.hostAddress ?: "" }.ifEmpty { null }, nic.isVirtual)
            }
}
