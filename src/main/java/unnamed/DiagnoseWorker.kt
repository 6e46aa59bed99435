/*
 * run takes types off taskQueue in order, waits on lock while paused and runs check for each one.
 * For every type it appends a JSON record to results and tells the listener when the check starts,
 * when it ends, when the worker pauses and when the whole run ends. Setting stopped or isQuit ends
 * the loop before the next item, and onDiagnoseEnd still fires, with finished false. init must run
 * before run because it fills the queue, resets the counters and notifies the listener at once.
 * Network probes go through reach, which opens TCP sockets and, on failure, leaves a traceroute in
 * trace for that check's record.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.diagnose.UserSelfDiagnoseBean
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.nova.novalink.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs the diagnosis checks one after another, off the main thread, and reports each to the listener:
 * init(null, null) queues the network checks, prepare() the DNS and access checks of one address.
 */
class DiagnoseWorker(var context: Context?, var listener: DiagnoseListener?) : Runnable {
    interface DiagnoseListener {
        fun onItemStart(type: DiagnoseCheckType) {}
        fun onItemComplete(type: DiagnoseCheckType, result: DiagnoseItemResult)
        fun pauseBetweenChecks(type: DiagnoseCheckType) {}
        fun onDiagnoseEnd(firstFail: DiagnoseItemResult?, resultArray: JSONArray, duration: Long, finished: Boolean)
        fun onDiagnoseReset()
    }

    /**
     * Monitor for pausing: run waits on it while paused, so whoever clears paused or sets stopped
     * must notify it to wake the worker.
     */
    val lock = Object()
    /**
     * Volatile because other threads set these while the worker thread reads them between checks;
     * a check already running is not interrupted.
     */
    @Volatile var stopped = false
    @Volatile var paused = false
    @Volatile var isQuit = false
    /**
     * Read by VPN_CHECK; null counts as VPN off, which passes.
     */
    var vpnStatus: VpnInfoBean? = null
    /**
     * When null, isVpnOk is taken as true and a successful connection passes.
     */
    var vpnManager: VpnManager? = null
    /**
     * Copy of the queue taken at init; it stays full while run drains taskQueue.
     */
    val checkItems = mutableListOf<DiagnoseCheckType>()
    val taskQueue = LinkedList<DiagnoseCheckType>()
    /**
     * One JSON object per finished check; ACCESS_SELFCHECK also writes an "advance" object just
     * before its own record.
     */
    var results = JSONArray()
    var problemCount = 0
    private var selfCheck: UserSelfDiagnoseBean? = null
    /** The route to the last address that could not be reached, sent with that check's result. */
    private var trace: String? = null

    /**
     * A non-null earlier array is appended to in place, so self-check records follow those of a
     * previous run; null starts an empty array.
     */
    fun init(config: UserSelfDiagnoseBean?, earlier: JSONArray?) {
        selfCheck = config
        results = earlier ?: JSONArray()
        problemCount = 0
        taskQueue.clear()
        if (config != null) {
            taskQueue += listOf(DiagnoseCheckType.DNS_SELFCHECK, DiagnoseCheckType.ACCESS_SELFCHECK)
        } else {
            taskQueue += listOf(DiagnoseCheckType.NET_CHECK, DiagnoseCheckType.PROXY_CHECK, DiagnoseCheckType.VPN_CHECK, DiagnoseCheckType.PUBLIC_NETWORK_CHECK)
            // Queued only when the cached diagnosis config enables private networks and lists at
            // least one address.
            if (privateNetworks().isNotEmpty()) taskQueue += DiagnoseCheckType.PRIVATE_NETWORK_CHECK
        }
        checkItems.clear()
        checkItems.addAll(taskQueue)
        listener?.onDiagnoseReset()
    }

    fun prepare(config: UserSelfDiagnoseBean, earlier: JSONArray) = init(config, earlier)

    override fun run() {
        // Posted on the main handler by the advanced screen: the checks open sockets, so they go to a thread of their own.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs this same object on a new thread, where myLooper() is null, so that thread
            // falls through to the loop.
            Thread(this).start()
            return
        }
        val start = System.currentTimeMillis()
        var firstFail: DiagnoseItemResult? = null
        while (!stopped && !isQuit) {
            // poll returns null on an empty queue, ending the loop.
            val type = taskQueue.poll() ?: break
            try {
                // The pause is honoured only between items, so a running check always finishes; an
                // interrupt breaks out and the end is still reported.
                synchronized(lock) { while (paused && !stopped) lock.wait() }
            } catch (e: InterruptedException) {
                break
            }
            listener?.onItemStart(type)
            val item = check(type)
            // Only ITEM_FAIL counts. For example, if NET_CHECK and VPN_CHECK both fail,
            // problemCount is 2 and firstFail is the NET_CHECK item.
            if (item.result == DiagnoseResultType.ITEM_FAIL) {
                problemCount++
                firstFail = firstFail ?: item
            }
            // The type is the enum name in lower case, for example NET_CHECK becomes "net_check";
            // putOpt leaves "trace" out when it is null.
            results.put(JSONObject().put("type", type.name.lowercase()).put("result", item.result == DiagnoseResultType.ITEM_SUCCESS).put("msg", item.msg).putOpt("trace", trace))
            // Cleared so that one check's traceroute is not attached to the next check's record.
            trace = null
            listener?.onItemComplete(type, item)
            // The last item gets no pause callback.
            if (taskQueue.isNotEmpty()) listener?.pauseBetweenChecks(type)
        }
        listener?.onDiagnoseEnd(firstFail, results, System.currentTimeMillis() - start, !stopped && !isQuit)
    }

    private fun privateNetworks(): List<String> {
        // Reads the in-memory cache; without a DiagnoseConfigBean there, the list is empty and no
        // private check is queued.
        val config = AppStore.getInstance().cache["diagnose_config"] as? DiagnoseConfigBean
        return if (config != null && config.privateNetworkEnable) config.privateNetworkList.orEmpty() else emptyList()
    }

    private fun check(type: DiagnoseCheckType): DiagnoseItemResult {
        val item = DiagnoseItemResult(type)
        // Fills in and returns the same item, so every branch returns through it.
        fun done(ok: Boolean, msg: String?, suggest: String? = null) = item.apply {
            result = if (ok) DiagnoseResultType.ITEM_SUCCESS else DiagnoseResultType.ITEM_FAIL
            this.msg = msg
            this.suggest = suggest
        }
        return when (type) {
            DiagnoseCheckType.NET_CHECK -> {
                val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // A null context, service or active network fails the check; on success the
                // message is the network's type name.
                if (cm?.activeNetworkInfo?.isConnected == true) done(true, cm.activeNetworkInfo?.typeName)
                else done(false, text(R.string.diagnose_net_none), text(R.string.diagnose_net_none_suggest))
            }
            DiagnoseCheckType.PROXY_CHECK -> {
                // Only the JVM proxy property is read; when it is set, the check fails and names
                // the proxy host in the message.
                val proxy = System.getProperty("http.proxyHost")
                if (proxy.isNullOrEmpty()) done(true, text(R.string.diagnose_proxy_none)) else done(false, text(R.string.diagnose_proxy, proxy), text(R.string.diagnose_proxy_suggest))
            }
            DiagnoseCheckType.VPN_CHECK -> {
                val entity = vpnStatus?.entity
                when {
                    // No VPN info, or a connection still in its initial state, passes as VPN off.
                    // A successful status passes unless vpnManager reports not ok. Every other
                    // status fails with the error message, or the status text if there is none.
                    entity == null || entity.status == ConnStatus.ConnStatusInit -> done(true, text(R.string.diagnose_vpn_off))
                    entity.status == ConnStatus.ConnStatusSuccess && vpnManager?.isVpnOk() != false -> done(true, entity.status.msg)
                    else -> done(false, entity.errorMessage ?: entity.status.msg, text(R.string.diagnose_vpn_suggest))
                }
            }
            // reach returns null on success, so null passes; the suggestion text is set on the
            // item either way.
            DiagnoseCheckType.PUBLIC_NETWORK_CHECK -> reach(DeviceUtils.baseUrl()).let { done(it == null, it ?: text(R.string.diagnose_server_reachable), text(R.string.diagnose_server_suggest)) }
            DiagnoseCheckType.PRIVATE_NETWORK_CHECK -> {
                // Each address is probed in turn, with up to 5 s per connect. The message lists
                // the failed addresses, comma-joined.
                val failed = privateNetworks().filter { reach(it) != null }
                done(failed.isEmpty(), if (failed.isEmpty()) text(R.string.diagnose_reachable) else text(R.string.diagnose_unreachable, failed.joinToString()), text(R.string.diagnose_private_suggest))
            }
            DiagnoseCheckType.DNS_SELFCHECK -> try {
                // Passes with every resolved address, comma-joined; any exception fails with the
                // host named.
                done(true, InetAddress.getAllByName(Uri.parse(selfCheck?.url).host).joinToString { it.hostAddress ?: "" })
            } catch (e: Exception) {
                done(false, text(R.string.diagnose_dns_fail, Uri.parse(selfCheck?.url).host.orEmpty()))
            }
            DiagnoseCheckType.ACCESS_SELFCHECK -> {
                val error = reach(selfCheck?.url.orEmpty())
                // Writes its own "advance" record, holding the URL and the error text or "",
                // before run appends this check's usual record.
                results.put(JSONObject().put("type", "advance").put("info", JSONObject().put("url", selfCheck?.url).put("problem_desc", error ?: "")))
                done(error == null, error ?: text(R.string.diagnose_reachable))
            }
        }
    }

    /**
     * Resolves strings against the application instance, so a null context here does not matter.
     */
    private fun text(id: Int, vararg args: Any): String = TopGoApplication.instance.getString(id, *args)

    /** Opens a TCP connection to the address's host and port; null when it connects, else why not. */
    private fun reach(url: String): String? {
        val uri = Uri.parse(if (url.contains("://")) url else "http://$url")
        val port = if (uri.port > 0) uri.port else if (uri.scheme == "https") 443 else 80
        return try {
            // Connect timeout of 5000 ms; use closes the socket whether the connect succeeds or
            // throws.
            Socket().use { it.connect(InetSocketAddress(uri.host, port), 5000) }
            null
        } catch (e: Exception) {
            // Runs only on failure and overwrites trace, so when several addresses fail, only the
            // last one's route is kept.
            trace = TraceRoute.traceroute(uri.host.orEmpty())
            "${uri.host}:$port ${e.message}"
        }
    }
}
