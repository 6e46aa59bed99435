package unnamed

/**
 * Traces the route to a host with the system's ping and a growing TTL (traceroute without raw sockets):
 * one output line per hop ("3. 10.0.0.1 1.2 ms" or "3. * *"), then complete(0) once the host answers, else 1.
 */
class TraceTask(private val host: String, private val output: (String) -> Unit, private val complete: (Int) -> Unit) {
    fun execute() {
        for (ttl in 1..30) {
            val process = ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), host).redirectErrorStream(true).start()
            val text = process.inputStream.bufferedReader().readText()
            val reached = process.waitFor() == 0
            val from = Regex("[Ff]rom ([0-9.]+)").find(text)?.groupValues?.get(1) ?: "*"
            val time = Regex("time[=<]([0-9.]+)").find(text)?.groupValues?.get(1)?.let { "$it ms" } ?: "*"
            output("$ttl. $from $time")
            if (reached) return complete(0)
        }
        complete(1)
    }
}
