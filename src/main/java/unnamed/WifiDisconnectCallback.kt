/*
 * Outcome of removing a saved network: removed, or the removal failed.
 */
package unnamed

interface WifiDisconnectCallback {
    fun onDisconnected()
    fun onDisconnectFailed()
}
