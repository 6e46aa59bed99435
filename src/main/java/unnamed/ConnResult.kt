/*
 * Holds a mutable, nullable connection status, error code and message.
 */
package unnamed

import com.bytedance.topgo.base.vpn.ConnStatus

class ConnResult(
    var status: ConnStatus?,
    var errorCode: Int?,
    var message: String?
)
