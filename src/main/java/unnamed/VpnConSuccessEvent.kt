/*
 * Holds the details of one successful VPN connection and prints them all in toString.
 */
package unnamed

/**
 * vpn连接成功事件
 */
class VpnConSuccessEvent(
    var mode: Int, //模式
    var node: String, //连接节点
    var sendQps: Double, //本次连接发送包
    var receiveQps: Double, //本次连接接收包
    var time: String //连接时间
) {
    override fun toString(): String {
        return "VpnConSuccessEvent(mode=$mode, node='$node', sendQps=$sendQps, receiveQps=$receiveQps, time='$time')"
    }
}
