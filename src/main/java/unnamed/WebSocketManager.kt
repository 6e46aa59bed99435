/*
 * Keeps one WebSocket to the server for push messages. connect builds an OkHttpClient, which can
 * trust a stored certificate, and opens the socket. The listener parses each text frame as a
 * WsMsgBean, posts the action's bean to EventBus and acknowledges the frame's id. The listener
 * callbacks set connected and connecting, and reconnect reads them. onFailure retries up to three
 * times in a row, and onOpen resets that count. getInstance returns one shared instance.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ProtectedSSLSocketFactory
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.WsLogCollectBean
import com.bytedance.topgo.bean.WsMsgBean
import com.bytedance.topgo.bean.WsNotifyMsgBean
import com.bytedance.topgo.utils.NetworkUtils
import com.bytedance.topgo.utils.http.CookieJarImpl
import com.bytedance.topgo.utils.http.HttpsClientUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * 基于 Okhttp3 实现的 ws
 */
class WebSocketManager {

    /** 是否在连接中 */
    private var connecting: Boolean = false

    /** ws 重试次数，最多 3 次 */
    private var retryCount = 0

    /** 是否连接成功 */
    private var connected: Boolean = false

    /** okhttp 的 client 对象 */
    private var client: OkHttpClient? = null

    /** okhttp 的 ws 对象 */
    private var webSocket: WebSocket? = null

    /** The message id of the MFA push whose confirmation screen was opened last. */
    var mfaMessageId: String? = null

    /**
     * One listener serves every socket this manager opens. Its callbacks run on OkHttp's threads.
     */
    private val listener = object : WebSocketListener() {
        // Binary frames only mark the connection as live; their content is not read.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            connected = true
            connecting = false
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
        }

        // Any text frame also counts as proof that the connection is up.
        override fun onMessage(webSocket: WebSocket, string: String) {
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
            connected = true
            connecting = false
            // A parse or dispatch error is logged with the raw frame and skips the
            // acknowledgement, because sendAck is inside the try.
            try {
                val msg = TopGoApplication.getGson().fromJson(string, WsMsgBean::class.java)
                // msg.data is parsed again into the bean for that action; an unknown action posts
                // nothing but is still acknowledged.
                when (msg.action) {
                    "client_log_collect" -> {
                        // Posted sticky so a subscriber that registers later still receives the
                        // latest request.
                        val collectInfo = TopGoApplication.getGson().fromJson(msg.data, WsLogCollectBean::class.java)
                        CommonUtils.logInfo("WebSocketManager", "receive log collect event = $collectInfo msg.data = ${msg.data}")
                        if (collectInfo != null) {
                            EventBus.getDefault().postSticky(collectInfo)
                        }
                    }
                    "notify_info" -> { // 站内消息
                        val notifyInfo = TopGoApplication.getGson().fromJson(msg.data, WsNotifyMsgBean::class.java)
                        if (notifyInfo != null) {
                            EventBus.getDefault().postSticky(notifyInfo)
                        }
                    }
                    "push_mfa" -> { // 推送 mfa 认证消息
                        val mfaInfo = TopGoApplication.getGson().fromJson(msg.data, MfaPushInfoBean::class.java)
                        // Posted from the main thread: the subscriber runs on the posting thread and updates LiveData.
                        mfaInfo?.let {
                            MainHandler.handler.post { EventBus.getDefault().post(it) }
                        }
                    }
                    "revoke_push_mfa" -> { // 撤销 mfa 认证
                        val mfaInfo = TopGoApplication.getGson().fromJson(msg.data, MfaPushInfoBean::class.java)
                        // Only the message id is used; a revoke without one is acknowledged but
                        // posts nothing.
                        mfaInfo?.messageId?.let {
                            EventBus.getDefault().post(RevokePushEvent(it))
                        }
                    }
                }
                // ws 消息回包处理
                sendAck(msg.id)
            } catch (e: Exception) {
                CommonUtils.logError("WebSocketManager", "onMessage error msg = $string", e)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            CommonUtils.logDebug("WebSocketManager")
            // A successful open resets retryCount, so each later run of failures gets three fresh
            // retries.
            retryCount = 0
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
            connected = true
            connecting = false
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            CommonUtils.logDebug("WebSocketManager")
            // Closes this side too and tears down the client; the flags are not cleared here.
            closeConnection()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Both flags are cleared before teardown, because reconnect does nothing while either
            // is set.
            connected = false
            connecting = false
            CommonUtils.logDebug("WebSocketManager")
            CommonUtils.logDebug("WebSocketManager")
            closeConnection()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Cleared first, because the reconnect below needs both flags false.
            connected = false
            connecting = false
            CommonUtils.logInfo("WebSocketManager", "[+] onFailure ......")
            CommonUtils.logInfo("WebSocketManager", "[+] throwable:$t")
            CommonUtils.logInfo("WebSocketManager", "[+] response:$response")
            closeConnection()
            // With retryCount at 0, 1 or 2 it increments and reconnects; at 3 it stops until
            // onOpen resets it.
            if (retryCount < 3) {
                retryCount++
                reconnect()
            }
        }
    }

    /**
     * Closes the socket with code 1002, then closes the cache, shuts the dispatcher executor and
     * evicts pooled connections. Socket errors are logged, teardown errors are ignored, and the
     * fields keep their old values until connect replaces them.
     */
    fun closeConnection() {
        try {
            webSocket?.close(1002, "closeClient manualy")
        } catch (e: Exception) {
            CommonUtils.logError("WebSocketManager", "[-] reconnect, client closeClient mWebSocketClient", e)
        }
        try {
            client?.let {
                val dispatcher = it.dispatcher
                it.cache?.close()
                // After this shutdown the dispatcher takes no new calls, so connect must build a
                // new client.
                dispatcher.executorService.shutdown()
                it.connectionPool.evictAll()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a new client and socket without checking the flags; newWebSocket returns at once, and
     * the outcome arrives through the listener.
     */
    fun connect() {
        CommonUtils.logDebug("WebSocketManager")
        val builder = OkHttpClient.Builder()
        //  okhttp ws 设置 ssl 证书
        try {
            // With a stored certificate string, the client trusts it through a custom trust
            // manager. An empty value keeps the default TLS setup, and a failure is logged while
            // the connection goes ahead.
            val caCert = AppStore.getInstance().getString("self_signed_cert", "")
            if (!TextUtils.isEmpty(caCert)) {
                val cert = HttpsClientUtil.getCertFromString(caCert)
                val certificates = HttpsClientUtil.createCustomTrustManager(cert)
                val socketFactory = ProtectedSSLSocketFactory() // 要设置成自定义的
                socketFactory.setDelegate(HttpsClientUtil.createSSLSocketFactory(certificates))
                HttpsClientUtil.setSSL(builder, null, socketFactory)
            }
        } catch (e: Exception) {
            CommonUtils.logError("WebSocketManager", "[-] createWebSocketClient, set ssl", e)
        }
        // Pings every 20 seconds keep the link alive; a missed pong ends in onFailure.
        client = builder
            .cookieJar(CookieJarImpl(true, true))
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
        // The device id goes in the query string of the socket URL.
        val url = CommonUtils.buildDeviceIdQuery(CommonUtils.getDeviceId(TopGoApplication.getInstance()))
        val socketUrl = DeviceUtils.baseUrl() + "/api/ws/socket?" + url
        val request = Request.Builder().apply {
            CommonUtils.logDebug("WebSocketManager")
            url(socketUrl)
            // The default User-Agent is replaced with the app's own; Host and Origin come from the
            // configured server.
            removeHeader("User-Agent")
            addHeader("User-Agent", TopGoApplication.userAgent)
            addHeader("Host", DeviceUtils.getServerHost())
            addHeader("Origin", DeviceUtils.baseUrl())
        }.build()
        // Stored so that sendAck and closeConnection act on the latest socket.
        webSocket = client?.newWebSocket(request, listener)
    }

    fun reconnect() {
        CommonUtils.logDebug("WebSocketManager")
        // It proceeds only when idle and the stored login flag, an app session and a network are
        // all present.
        if (!connected && !connecting) {
            val isLogin = AppStore.getInstance().getBoolean("lgn", false)
            val hasSession = TopGoApplication.getInstance().hasSession()
            CommonUtils.logDebug("WebSocketManager")
            if (isLogin && hasSession && NetworkUtils.isNetworkAvailable(TopGoApplication.getInstance())) {
                // Set before connecting so a second call from another callback is refused; the
                // listener clears it.
                connecting = true
                // Tears down any previous client before a new one is built.
                closeConnection()
                try {
                    connect()
                } catch (e: Exception) {
                    CommonUtils.logError("WebSocketManager", "[-] reconnect, client closeClient all connection failed", e)
                }
            }
        }
    }

    /**
     * ws 消息回包处理
     */
    fun sendAck(mid: String?) {
        // Replies with a message_received action carrying the same id. A null id sends nothing,
        // and so does the time before connect, when there is no socket.
        mid?.let {
            val json = JSONObject()
            json.put("action", "message_received")
            json.put("id", mid)
            val strJson = json.toString()
            CommonUtils.logInfo("WebSocketManager", "[+] sendStringMsg$strJson")
            webSocket?.send(strJson)
        }
    }

    companion object {

        /**
         * 双重校验锁
         */
        @Volatile
        private var INSTANCE: WebSocketManager? = null

        /**
         * 单例模式获取对象
         */
        fun getInstance() =
            INSTANCE ?: synchronized(this) {
                // The volatile read skips the lock once the instance is set. The second check
                // inside the lock stops two threads from each creating one.
                INSTANCE ?: WebSocketManager().also { INSTANCE = it }
            }

    }
}
