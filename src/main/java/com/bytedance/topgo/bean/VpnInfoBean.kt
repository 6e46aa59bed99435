/*
 * Groups a session's VPN state. mode, location and exportId say where to connect, Entity holds the
 * live status, error and timing fields, and StatisticInfo holds the traffic figures. entity starts
 * as a fresh Entity whose status and reConnectStatus are both ConnStatusInit. toString shows the
 * location only by name, and prints null parts as null.
 */
package com.bytedance.topgo.bean

import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.ServerOperator

/** One VPN session as the app and the VPN service share it: mode, location, export and state. */
class VpnInfoBean {
    var entity: Entity? = Entity()
    var location: VpnLocationBean? = null
    var mode: VpnMode? = null
    var exportId: Int = 0
    @JvmField
    var handshakeRetryDotCount: Int = 0
    var selectedMtu: Int = 0

    fun resetHandshakeRetryDotCount() {
        handshakeRetryDotCount = 0
    }

    class Entity {
        var status: ConnStatus = ConnStatus.ConnStatusInit
        var reConnectStatus: ConnStatus = ConnStatus.ConnStatusInit
        var errorCode: Int = 0
        var errorMessage: String? = null
        @JvmField
        var params: ServerOperator.ConfigParams? = null
        var statisticInfo: StatisticInfo? = null
        var apiDuration: Long = 0
        var dataDuration: Long = 0
        var connectTime: Long = 0
    }

    class StatisticInfo {
        var receiveQps: Double = 0.0
        var sendQps: Double = 0.0
        var sendBytes: Double = 0.0
        var receiveBytes: Double = 0.0
    }

    /**
     * Each mode pairs a number with a lowercase name: SPLIT gives mode 2 and getName() "split",
     * and RELPY's name is "reply".
     */
    enum class VpnMode(val mode: Int, private val modeName: String) {
        FULL(1, "full"),
        SPLIT(2, "split"),
        RELPY(3, "reply");

        fun getName(): String = modeName
    }

    override fun toString() = "VpnInfoBean(mode=$mode, location=${location?.name}, status=${entity?.status})"
}
