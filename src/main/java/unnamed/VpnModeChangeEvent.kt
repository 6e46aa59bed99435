/*
 * Event carrying one flag, success, fixed when it is constructed.
 */
package unnamed

class VpnModeChangeEvent(val success: Boolean)
