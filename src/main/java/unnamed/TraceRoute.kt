/*
 * Builds a text report of a route trace to a host. It resolves the name for the header, then runs
 * TraceTask with two callbacks. One buffers each output line, and the other, on completion,
 * appends the buffered lines and a status line to the report.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.LinkedList

object TraceRoute {
    fun traceroute(host: String): String {
        var hostAddress = host
        try {
            val byName = InetAddress.getByName(hostAddress)
            if (byName == null) {
                return ""
            }
            hostAddress = byName.hostAddress
        } catch (e: UnknownHostException) {
            // A resolution failure is only printed, and the header then shows the host as given.
            e.printStackTrace()
        }
        val sb = StringBuilder()
        sb.append("Traceroute to " + hostAddress + ", max hop = 30")
        sb.append("\n")
        val list = LinkedList<String>()
        try {
            // Buffers each line that the task reports.
            val traceOutput: (String) -> Unit = { list.add(it) }
            // Appends the buffer in List.toString form, for example "[a, b]", then clears it. An
            // exit code of 0 adds "Trace complete", and any other code adds "Fail to trace".
            val traceComplete: (Int) -> Unit = {
                val code = it
                val lines = list.toString()
                sb.append(lines)
                sb.append("\n")
                list.clear()
                if (code == 0) {
                    sb.append("Trace complete")
                } else {
                    sb.append("Fail to trace")
                }
            }
            // TraceTask receives the original host string, not the resolved address.
            TraceTask(host, traceOutput, traceComplete).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result holds the header plus whatever the callbacks appended before execute
        // returned.
        return sb.toString()
    }
}
