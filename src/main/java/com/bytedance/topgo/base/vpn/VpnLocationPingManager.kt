/*
 * Measures whether VPN locations are reachable and how slow they are. For each location it probes
 * the first dot, either with an HTTP GET to the dot's API address or with a small binary ping over
 * UDP or TCP to its VPN port, and writes testOk and delay back into that dot. execute and
 * executeSuspend clear the hasTest flags and read vpn_udp_test_enabled from MMKV to pick the probe
 * kind. They then launch one child coroutine per untested location inside
 * withContext(Dispatchers.IO), and that block returns only after every child finishes. The binary
 * probes take their sequence numbers from one shared counter, mWgPingSeq, so each frame carries a
 * new number that the reply must echo. isRun makes a second call return false while a run is
 * marked active, and the rest of the object holds plain settings exposed through getters and
 * setters.
 */
package com.bytedance.topgo.base.vpn

import android.text.TextUtils
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.utils.NetworkUtils
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.tencent.mmkv.MMKV
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONObject
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import unnamed.ByteUtils
import unnamed.ValueCallback
import unnamed.CommonUtils
import org.greenrobot.eventbus.EventBus
import okio.buffer
import okio.sink
import okio.source
import unnamed.PingFinishedEvent
import wireguard.Wireguard

/**
 * A single process-wide instance, so every field below is shared by all callers and by the
 * coroutines a run launches.
 */
object VpnLocationPingManager {

    private val logTag = "VpnLocationPingManager"

    /**
     * One client is shared by every HTTP probe of every run.
     */
    private val mClient = HttpsClientUtil.getVpnHttpClient(2, 2, 2)

    /**
     * Only read and written through getCacheEnable and setCacheEnable here.
     */
    private var cacheEnable = true

    /**
     * Replaced by setVpnLocBeans, setCurrentUsePingResult and clearUsePingResult, and returned
     * as-is by getCurrentUsePingResult.
     */
    private var currentUsePingResult: List<VpnLocationBean>? = null

    private var delayStableEnable = false

    /**
     * Returns false at once for a null or empty list or while a run is active. Otherwise it
     * suspends until every probe child has ended and returns true. Unlike execute, it does not
     * skip dedicated entries, does not touch mPingEndCount or mInternalIp, and posts no
     * PingFinishedEvent.
     */
    suspend fun executeSuspend(locBeans: List<VpnLocationBean>?): Boolean {
        if (locBeans.isNullOrEmpty()) {
            return false
        }
        CommonUtils.logDebug(logTag)
        if (isRunning) return false

        // Set before any probing starts and cleared only after withContext returns, so isRunning
        // stays true for the whole run.
        isRun = true

        this.locBeans = locBeans

        // Read once per run, so every location in the run uses the same probe kind. A missing key
        // decodes as false, which selects the HTTP probe.
        val isVpnUdpTestEnabled =
            MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE)
                .decodeBool("vpn_udp_test_enabled")

        // Clears hasTest on every dot, not only index 0, so each location becomes eligible to be
        // tested again.
        for (item in locBeans) {
            item.vpnDotBeans.forEach { it.hasTest = false }
        }

        // withContext waits for all children launched in its scope, which is why the isRun reset
        // below runs only after the last probe ends.
        withContext(Dispatchers.IO) {
            val beans = this@VpnLocationPingManager.locBeans
            if (beans == null) {
                return@withContext
            }

            CommonUtils.logDebug(logTag)
            // This try covers the loop itself, for example an empty vpnDotBeans throwing
            // IndexOutOfBoundsException at the index-0 check. Work inside the launched children
            // runs outside it.
            try {
                for (item in beans) {
                    if ("Auto" == item.name) {
                        continue
                    }
                    //统一选择0号索引上的dot进行测试。
                    if (item.vpnDotBeans[0].hasTest) {
                        continue
                    }

                    // Each location is probed in its own child coroutine, so probes run
                    // concurrently and a slow node does not delay the others from starting.
                    launch {
                        item.vpnDotBeans[0].hasTest = true
                        if (isVpnUdpTestEnabled) {
                            requestWgPing(item)
                        } else {
                            requestPingPong(item)
                        }
                    }
                }
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "failed to requestPingPong ", e)
            }
        }
        isRun = false
        return true
    }

    /**
     * Returns true right away while the probes run in the background. When all of them have ended,
     * it clears isRun, calls callback with null and posts PingFinishedEvent. mPingEndCount is
     * reset here and raised once per finished probe, so getPingEndCount reports progress during
     * the run.
     */
    fun execute(locBeans: List<VpnLocationBean>?, callback: ValueCallback<VpnLocationBean?>?): Boolean {
        if (locBeans.isNullOrEmpty()) {
            return false
        }
        CommonUtils.logDebug(logTag)
        if (isRunning) return false
        mPingEndCount.set(0)
        isRun = true

        // Captured at the start of each execute run and exposed through getMInternalIp.
        mInternalIp = NetworkUtils.getIpAddress(true)

        this.locBeans = locBeans

        for (item in locBeans) {
            item.vpnDotBeans.forEach { it.hasTest = false }
        }

        val isVpnUdpTestEnabled =
            MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE)
                .decodeBool("vpn_udp_test_enabled")

        // The coroutine belongs to GlobalScope, so it is not cancelled with any caller and keeps
        // running after execute has returned.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val beans = this@VpnLocationPingManager.locBeans
                if (beans == null) {
                    return@withContext
                }

                CommonUtils.logDebug(logTag)
                try {
                    for (item in beans) {
                        // "Auto" entries and entries where isDedicated() is true are never tested
                        // here; only the dot at index 0 of each entry is.
                        if ("Auto" == item.name || item.isDedicated()) {
                            continue
                        }
                        //统一选择0号索引上的dot进行测试。
                        if (item.vpnDotBeans[0].hasTest) {
                            continue
                        }

                        launch {
                            item.vpnDotBeans[0].hasTest = true
                            if (isVpnUdpTestEnabled) {
                                requestWgPing(item)
                            } else {
                                requestPingPong(item)
                            }
                            // Raised after the probe returns, by children running concurrently,
                            // hence the AtomicInteger.
                            mPingEndCount.incrementAndGet()
                            CommonUtils.logDebug(logTag)
                        }
                    }
                } catch (e: Exception) {
                    CommonUtils.logError(logTag, "failed to requestPingPong ", e)
                }
            }

            // isRun is cleared before the callback and the event, so listeners that check
            // isRunning already see false.
            isRun = false
            // The callback always receives null. Results are read from the beans that were passed
            // in.
            callback?.onCallback(null)

            EventBus.getDefault().post(PingFinishedEvent())

            CommonUtils.logDebug(logTag)
        }

        return true
    }

    /** 通过HTTP请求测试节点是否可用 */
    internal fun requestPingPong(bean: VpnLocationBean?) {

        CommonUtils.logDebug(logTag)
        if (null == bean || null == bean.vpnDotBeans || bean.vpnDotBeans.size == 0) {
            return
        }

        val startTime = System.currentTimeMillis()

        val isOk = try {
            requestPingPongDetail(bean)
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "failed to requestPingPong bean=$bean", e)
            false
        }
        val endTime = System.currentTimeMillis()
        bean.vpnDotBeans[0].testOk = isOk
        bean.vpnDotBeans[0].delay = (endTime - startTime) / 4
    }

    /**
     * Succeeds only when the HTTP status is 200 and the JSON body's "code" is 0. For example, a
     * 200 reply with {"code":1} or a body that is not JSON yields false.
     */
    private fun requestPingPongDetail(bean: VpnLocationBean): Boolean {

        val url = VpnLocationBean.getApiUrl(
            bean.vpnDotBeans[0].getApiIp(),
            bean.vpnDotBeans[0].apiPort,
        ) + "/vpn/ping"

        var rep: Response? = null
        var isOk = false
        try {
            rep = HttpsClientUtil.requestGetSync(mClient, url, null, null, true)

            if (null == rep) {
                CommonUtils.logError(logTag, "[-] http respnse is null", null)
            } else if (HttpURLConnection.HTTP_OK != rep.code) {
                CommonUtils.logError(
                    logTag,
                    "[-] http respnse code is not 200, = ${rep.code}",
                    null
                )
            } else {
                // The -1 default makes a missing body, unparsable JSON or a missing "code" key
                // count as failure. The exception is swallowed without logging.
                var status = -1
                try {
                    val body = rep.body!!.string()
                    status = JSONObject(body).getInt("code")
                } catch (e: Exception) {
                }
                isOk = status == 0
            }
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "failed to requestPingPongDetail bean=$bean", e)
        }
        // Runs whether or not the request threw, because that exception is caught above. rep may
        // still be null at this point.
        HttpsClientUtil.close(rep)
        return isOk
    }

    private var isRun = false

    private var mPingEndCount = AtomicInteger(0)

    private var locBeans: List<VpnLocationBean>? = null

    /**
     * Shared by all three frame generators. incrementAndGet gives every frame a distinct number
     * even when probes run concurrently. setMWgPingSeq can replace the counter object.
     */
    private var mWgPingSeq = AtomicInteger(0)

    /**
     * protocolMode:
     *  0:udp ping 1:tcp ping 2:先udp ping，失败再tcp ping
     */
    internal fun requestWgPing(bean: VpnLocationBean) {
        val vpnDotBeans = bean.vpnDotBeans
        if (vpnDotBeans == null || vpnDotBeans.size == 0) return
        val vpnDot = bean.vpnDotBeans[0]
        var duration: Long = 0
        when (vpnDot.protocolMode) {
            0 -> duration = reqUdpPing(vpnDot.apiIp, vpnDot.vpnPort)
            1 -> duration = reqTcpPing(vpnDot.apiIp, vpnDot.vpnPort)
            2 -> {
                duration = reqUdpPing(vpnDot.apiIp, vpnDot.vpnPort)
                if (duration == -1L) {
                    duration = reqTcpPing(vpnDot.apiIp, vpnDot.vpnPort)
                }
            }
            else -> {}
        }
        // -1 is the failure sentinel used by reqUdpPing and reqTcpPing, so any other value counts
        // as reachable.
        vpnDot.testOk = duration != -1L
        vpnDot.delay = duration
    }

    fun clearUsePingResult() {
        currentUsePingResult = null
    }

    fun setVpnLocBeans(vpnLocBeans: List<VpnLocationBean>?) {
        if (vpnLocBeans == null) return
        // A new list holding the same bean objects. Later changes to the caller's list do not show
        // here, but changes to the beans themselves do.
        currentUsePingResult = ArrayList(vpnLocBeans)
    }

    /**
     * Sends three pings one after another over one connected socket, drops the failed ones (-1)
     * and averages the rest, truncated to Long. For example, 40, -1 and 50 average to 45.0 and
     * give 45. If all three fail, the result is -1.
     */
    fun reqUdpPing(ip: String, port: Int): Long {
        val socket = DatagramSocket()
        var result = -1L
        try {
            // Each receive blocks for at most 500 ms, so a dead node costs about 1.5 s for the
            // three attempts.
            socket.soTimeout = 500
            // Connecting fixes the peer, so the packets below are built without an address.
            socket.connect(InetAddress.getByName(ip), port)
            val list = mutableListOf(
                getUdpPingDuration(socket),
                getUdpPingDuration(socket),
                getUdpPingDuration(socket)
            )
            socket.disconnect()
            // Failures are removed before averaging so a -1 cannot pull the mean down.
            list.removeAll { it == -1L }
            if (list.size > 0) {
                val averageDuration = list.average()
                CommonUtils.logInfo(
                    logTag,
                    "Wg Udp Ping final averageDuration = $averageDuration"
                )
                result = averageDuration.toLong()
            } else {
                CommonUtils.logError(logTag, "Wg Udp ping failed", null)
            }
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "reqUdpPing error:", e)
            // The finally block below still closes the socket after this return.
            return -1L
        } finally {
            try {
                socket.close()
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "close udp ping socket err:", e)
            }
        }
        return result
    }

    /**
     * One request and reply. A receive timeout throws and is turned into -1. The reply buffer
     * holds 64 bytes, and only resp.length bytes from resp.offset are copied for parsing.
     */
    fun getUdpPingDuration(ds: DatagramSocket): Long {
        try {
            val pair = generatePingProtocol0()
            val pingProtocol = pair.first
            val seq = pair.second
            val startTime = System.currentTimeMillis()
            ds.send(DatagramPacket(pingProtocol, pingProtocol.size))
            val respBuf = ByteArray(64)
            val resp = DatagramPacket(respBuf, respBuf.size)
            ds.receive(resp)
            val data = resp.data
            val copyBuf = ByteArray(resp.length)
            System.arraycopy(data, resp.offset, copyBuf, 0, resp.length)
            ByteUtils.bytesToString(copyBuf)
            CommonUtils.logDebug(logTag)
            // startTime is taken just before send, and the duration is computed inside the parser
            // only once the reply is accepted.
            return parseWgPingRespDuration(startTime, seq, copyBuf)
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "WgPing socket failed", e)
        }
        return -1L
    }

    /**
     * Same three-sample averaging as reqUdpPing, but over one TCP connection with a 2 s connect
     * timeout and 2 s okio read and write timeouts.
     */
    fun reqTcpPing(ip: String, port: Int): Long {
        val socket = Socket()
        var source: BufferedSource? = null
        var sink: BufferedSink? = null
        var result = -1L
        try {
            socket.connect(InetSocketAddress(ip, port), 2 * 1000)
            source = socket.source().buffer()
            source.timeout().timeout(2000L, TimeUnit.MILLISECONDS)
            sink = socket.sink().buffer()
            sink.timeout().timeout(2000L, TimeUnit.MILLISECONDS)
            val list = mutableListOf(
                getTcpPingDuration(source, sink),
                getTcpPingDuration(source, sink),
                getTcpPingDuration(source, sink)
            )
            list.removeAll { it == -1L }
            if (list.size > 0) {
                val averageDuration = list.average()
                CommonUtils.logInfo(
                    logTag,
                    "Wg TCP Ping final averageDuration = $averageDuration"
                )
                result = averageDuration.toLong()
            } else {
                CommonUtils.logError(logTag, "Wg TCP ping failed", null)
            }
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "reqTcpPing err:", e)
            result = -1L
        } finally {
            try {
                socket.close()
                source?.close()
                sink?.close()
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "close tcp ping socket err:", e)
            }
        }
        return result
    }

    /**
     * Frames the ping with a 4-byte little-endian length prefix. For example, a 24-byte ping is
     * sent as 18 00 00 00 followed by the 24 bytes, 28 bytes in all. Any exception, including a
     * closed stream, gives -1.
     */
    fun getTcpPingDuration(fromSource: BufferedSource, fromSink: BufferedSink): Long {
        try {
            val pair = generatePingProtocol0()
            val pingMsg = pair.first
            val seq = pair.second
            // 前4字节为小端序的消息长度
            val realMsg = ByteArray(4 + pingMsg.size)
            System.arraycopy(pingMsg, 0, realMsg, 4, pingMsg.size)
            val buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
            buf.putInt(pingMsg.size)
            val bufArr = buf.array()
            System.arraycopy(bufArr, 0, realMsg, 0, bufArr.size)
            val startTime = System.currentTimeMillis()
            fromSink.write(realMsg)
            fromSink.flush()
            val result = Buffer()
            // A single read of up to 8192 bytes. Whatever has arrived is parsed after the first 4
            // bytes are stripped.
            fromSource.read(result, 8192L)
            CommonUtils.logDebug(logTag)
            val resultBytes = result.readByteArray()
            val lenBuf = resultBytes.copyOfRange(0, 4)
            val lenByteBuf = ByteBuffer.wrap(lenBuf).order(ByteOrder.LITTLE_ENDIAN)
            val respMsgLen = lenByteBuf.int
            val respMsg = resultBytes.copyOfRange(4, resultBytes.size)
            return parseWgPingRespDuration(startTime, seq, respMsg)
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "Wg Tcp Ping failed", e)
        }
        return -1L
    }

    /** @return (proto, seq) */
    fun generateIntranetPingProtocol0(): Pair<ByteArray, Int> {
        val result = ByteArray(12)
        result[0] = 0x81.toByte()
        result[6] = 8
        result[7] = 0
        // The sequence is written little-endian into bytes 8 to 11, so seq 258 becomes 02 01 00
        // 00.
        val seq = mWgPingSeq.incrementAndGet()
        CommonUtils.logInfo(logTag, "generatePingProtocol0 seq = $seq")
        val buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(seq)
        val seqBuf = buf.array()
        result[8] = seqBuf[0]
        result[9] = seqBuf[1]
        result[10] = seqBuf[2]
        result[11] = seqBuf[3]
        return Pair(result, seq)
    }

    /** @return (proto, seq) */
    fun generatePingProtocol0(): Pair<ByteArray, Int> {
        val wgPingLen = 24
        val result = ByteArray(wgPingLen)

        result[0] = 0x81.toByte()
        result[6] = 13
        result[7] = 0
        val seq = mWgPingSeq.incrementAndGet()
        CommonUtils.logInfo(logTag, "generatePingProtocol0 seq = $seq")
        val buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(seq)
        val seqBuf = buf.array()
        result[8] = seqBuf[0]
        result[9] = seqBuf[1]
        result[10] = seqBuf[2]
        result[11] = seqBuf[3]

        // 十六进制的TAI64N时间戳转为字节，写到第12字节之后
        val tai64nTimestamp = Wireguard.getTAI64NTimestamp()
        val timestamps = if (TextUtils.isEmpty(tai64nTimestamp)) {
            null
        } else {
            // Each pair of hex characters becomes one byte, high digit first. For example, "4a0f"
            // becomes 0x4A, 0x0F. Lowercasing is harmless because Character.digit accepts both
            // cases.
            val lowerCase = tai64nTimestamp.lowercase()
            val arr = ByteArray(lowerCase.length shr 1)
            var j = 0
            var i = 0
            while (j < lowerCase.length) {
                if (i > lowerCase.length - 1) {
                    break
                }
                // Kotlin's infix and, shl and or share one precedence and apply left to right, so
                // this evaluates as (((d1 and 0xff) shl 4) or d2) and 0xff. For 'a' followed by
                // '3', that gives 0xA3.
                arr[j] = (Character.digit(
                    lowerCase[i],
                    16
                ) and 0xff shl 4 or Character.digit(
                    lowerCase[i + 1],
                    16
                ) and 0xff).toByte()
                i += 2
                j++
            }
            arr
        }
        System.arraycopy(timestamps, 0, result, 12, timestamps!!.size)

        return Pair(result, seq)
    }

    /**
     * Accepts a reply only if it has at least 8 bytes, the same byte 0 as the request, zero in
     * bytes 4 and 5 read as a little-endian short, and the sent sequence in bytes 8 to 11. It then
     * returns the milliseconds since startTime.
     */
    fun parseWgPingRespDuration(startTime: Long, seq: Int, result: ByteArray): Long {
        if (result.size < 8) {
            CommonUtils.logError(logTag, "WgPing resp invalid length", null)
            return -1L
        }
        if (result[0] != 0x81.toByte()) {
            CommonUtils.logError(logTag, "WgPing resp invalid type", null)
            return -1L
        }
        val lenBuf = result.copyOfRange(4, 6)
        val lenByteBuf = ByteBuffer.wrap(lenBuf).order(ByteOrder.LITTLE_ENDIAN)
        val respMsgLen = lenByteBuf.short.toInt()
        // A nonzero value here is rejected without a log line, unlike the other checks.
        if (respMsgLen != 0) {
            return -1L
        }
        val seqBuf = result.copyOfRange(8, 12)
        val seqByteBuf = ByteBuffer.wrap(seqBuf).order(ByteOrder.LITTLE_ENDIAN)
        val receiveSeq = seqByteBuf.int
        // The sequence check makes a late reply to an earlier, timed-out ping on the same socket
        // count as a failure instead of a fast result.
        if (receiveSeq != seq) {
            CommonUtils.logError(
                logTag,
                "WgPing resp invalid seq , need $seq, receive $receiveSeq",
                null
            )
            return -1L
        }
        val duration = System.currentTimeMillis() - startTime
        CommonUtils.logInfo(logTag, "WgPing duration = $duration")
        return duration
    }


    /**
     * MTU探测逻辑
     * @param ip Host地址
     * @param mtuDetectPort 端口
     * @param mtu 目标MTU
     * @return 是否探测成功
     */
    fun reqMtuDetect(ip: String, mtuDetectPort: Int, mtu: Int): Boolean {

        val socket = DatagramSocket()
        CommonUtils.logInfo(logTag, "WgMtuDetect ip=$ip port=$mtuDetectPort mtu=$mtu")

        try {
            //规则定义，超时时间500ms
            socket.soTimeout = 500
            val hostAddress = InetAddress.getByName(ip)
            socket.connect(hostAddress, mtuDetectPort)

            val pair = generateMtuDetectProtocol0(mtu)
            val mtuDetectProtocol = pair.first
            val seq = pair.second

            socket.send(DatagramPacket(mtuDetectProtocol, mtuDetectProtocol.size))

            val respBuf = ByteArray(2048)
            val resp = DatagramPacket(respBuf, respBuf.size)
            socket.receive(resp)
            val data = resp.data
            val respDataLen = resp.length
            val copyBuf = ByteArray(respDataLen)
            System.arraycopy(data, resp.offset, copyBuf, 0, resp.length)

            // The socket is disconnected before the reply is validated, and the finally block
            // closes it on every path.
            socket.disconnect()//停止链接

            // The 12-byte minimum ensures that bytes 8 to 11, read for the sequence, exist.
            if (respDataLen < 12) {
                CommonUtils.logError(logTag, "WgMtuDetect resp invalid length", null)
                return false
            }
            if (copyBuf[0] != 0x81.toByte()) {
                CommonUtils.logError(logTag, "WgMtuDetect resp invalid type", null)
                return false
            }
            val seqBuf = copyBuf.copyOfRange(8, 12)
            val seqByteBuf = ByteBuffer.wrap(seqBuf).order(ByteOrder.LITTLE_ENDIAN)
            val receiveSeq = seqByteBuf.int
            if (receiveSeq != seq) {
                CommonUtils.logError(
                    logTag,
                    "WgMtuDetect resp invalid seq , need $seq, receive $receiveSeq",
                    null
                )
                return false
            }

            ByteUtils.bytesToString(copyBuf)

            CommonUtils.logDebug(logTag)
            return true
        } catch (e: Exception) {
            CommonUtils.logError(
                logTag,
                "WgMtuDetect error:",
                e
            )
            return false
        } finally {
            try {
                // 一定要关闭
                socket.close()
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "WgMtuDetect close err:", e)
            }
        }
    }

    /** @return (proto, seq) */
    fun generateMtuDetectProtocol0(mtu: Int): Pair<ByteArray, Int> {
        // The header mirrors generateIntranetPingProtocol0, followed by mtu zero bytes of padding,
        // so mtu 0 yields a bare 12-byte frame.
        val wgPingLen = 12 + mtu
        val result = ByteArray(wgPingLen)
        result[0] = 0x81.toByte()
        result[6] = 8
        result[7] = 0
        val seq = mWgPingSeq.incrementAndGet()
        CommonUtils.logInfo(logTag, "generateMtuDetectProtocol0 seq = $seq")
        val buf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(seq)
        val seqBuf = buf.array()

        System.arraycopy(seqBuf, 0, result, 8, seqBuf.size)
        return Pair(result, seq)
    }


    /**
     * The number of probes finished so far in the current or last execute run. executeSuspend does
     * not change it.
     */
    fun getPingEndCount() =   mPingEndCount.get()

    /** 定期弹窗的间隔小时数 */
    private var popUpFrequency = 24

    fun getDelayStableEnable(): Boolean = delayStableEnable

    fun setDelayStableEnable(mdelayStableEnable: Boolean) {
        this.delayStableEnable = mdelayStableEnable
    }

    fun getCacheEnable(): Boolean = cacheEnable

    fun setCacheEnable(mcacheenable: Boolean) {
        this.cacheEnable = mcacheenable
    }

    fun getCurrentUsePingResult(): List<VpnLocationBean>? {
        return currentUsePingResult
    }

    fun setCurrentUsePingResult(mCurrentUsePingResult: List<VpnLocationBean>?) {
        currentUsePingResult = mCurrentUsePingResult
    }

    fun getMWgPingSeq(): AtomicInteger{
        return mWgPingSeq
    }

    /**
     * Generators read this field on every call, so frames made after the swap use the new counter.
     */
    fun setMWgPingSeq(mmWgPongSeq: AtomicInteger){
        mWgPingSeq = mmWgPongSeq
    }

    val isRunning: Boolean get() = isRun

    fun getPopUpFrequency(): Int {
        return popUpFrequency
    }

    /** 单位：毫秒 */
    fun getPopUpFrequencyMillis(): Long {
        // popUpFrequency * 60 * 60 is computed as an Int before the Long multiply. The default of
        // 24 gives 86,400,000 ms.
        return popUpFrequency * 60 * 60 * 1000L
    }

    fun setPopUpFrequency(mPopUpFrequency: Int) {
        this.popUpFrequency = mPopUpFrequency
    }

    /**
     * Like notifyThresholdPercent and notifyEnable below, it is only stored and returned here.
     */
    private var notifyThreshold = 0

    fun getNotifyThreshold() = notifyThreshold

    fun setNotifyThreshold(mvalue: Int) {
        this.notifyThreshold = mvalue
    }

    private var notifyThresholdPercent = 0

    fun getNotifyThresholdPercent() = notifyThresholdPercent

    fun setNotifyThresholdPercent(mvalue: Int) {
        this.notifyThresholdPercent = mvalue
    }

    private var notifyEnable = false

    fun getNotifyEnable() = notifyEnable

    fun setNotifyEnable(mvalue: Boolean){
        this.notifyEnable = mvalue
    }

    /**
     * Written by execute at the start of each run and by setMInternalIp.
     */
    private var mInternalIp: String? = null

    /** 内网ip */
    fun getMInternalIp(): String? {
        return this.mInternalIp
    }

    fun setMInternalIp(mInternalIp: String?) {
        this.mInternalIp = mInternalIp
    }
}
