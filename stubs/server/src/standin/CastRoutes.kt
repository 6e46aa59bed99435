// Stand-in for the server's cast-screen endpoints: the meeting-room tree (GET /api/emgr/cast_screen/room),
// binding a receiver to a room (POST /api/emgr/cast_screen/bind) and the casting SDK's cast-code lookup
// (GET /api/emgr/cast_screen/pin?code=). The stand-in also plays each receiver: its mirror port is the
// stand-in's own port.
package standin

class Receiver(val sn: String, val mac: String, val name: String, val roomId: String, val code: String)

class CastRooms {
    private class Node(val id: String, val name: String, val next: List<Node> = emptyList())

    private val tree = Node("0", "Stand-in Company", listOf(
        Node("b1", "A", listOf(Node("f1", "3F", listOf(Node("r1", "R1"), Node("r2", "R2"))))),
        Node("b2", "B", listOf(Node("f2", "1F", listOf(Node("r3", "Lobby")))))))
    val receivers = mutableListOf<Receiver>()

    private fun Node.json(): Map<String, Any> = mapOf("id" to id, "name" to name,
        "device_quantity" to receivers.count { it.roomId == id }, "next" to next.map { it.json() })

    private fun rooms(n: Node = tree): List<Node> = if (n.next.isEmpty()) listOf(n) else n.next.flatMap { rooms(it) }

    fun tree() = tree.json()

    /** Binds (or moves) the receiver sn to the room; it gets a new 6-digit cast code. Null when no such room. */
    fun bind(roomId: String?, sn: String?, mac: String?, name: String?): Receiver? {
        if (rooms().none { it.id == roomId } || sn.isNullOrEmpty() || name.isNullOrEmpty()) return null
        receivers.removeAll { it.sn == sn }
        var code: String
        do code = (100000..999999).random().toString() while (receivers.any { it.code == code })
        return Receiver(sn, mac ?: "", name, roomId!!, code).also { receivers += it }
    }

    fun lookup(code: String?, host: String, port: Int) = receivers.firstOrNull { it.code == code }?.let {
        mapOf("name" to it.name, "ip" to host, "port_mirror" to port, "protocols" to "ByteLink")
    }
}
