/*
 * Implements the VpnManager binder stub that connects, reconnects, switches mode or location for,
 * and tears down a WireGuard tunnel, with the current VpnInfoBean as the state shared by every
 * path. connectVpn loops: it fetches a config through ServerOperator, then brings the tunnel up
 * through WgaOperator, until it succeeds or isStop is set. handleConnectVpnDetail then notifies
 * the listener, starts the 60 s report timer and the handshake watcher, and posts the optional
 * MTU, idle, overtime and intranet checks on MainHandler. handleDisconnectVpnDetail is the common
 * teardown: it sets isStop, cancels all of those and resets the counters. reConnectVpn is
 * throttled to one run per 30 s; it refreshes and pings locations before tryReConnectVpn picks a
 * new node and reschedules itself on failure. Each auto-disconnect check re-posts itself until its
 * condition trips, then disconnects and records the time and type in the "multi_process_kv" MMKV
 * store.
 */
package com.bytedance.topgo.base.vpn

import android.app.PendingIntent
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import android.util.Base64
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.HandshakeStatusBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.VpnReportBean
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.tencent.mmkv.MMKV
import unnamed.Analytics
import unnamed.ApiService
import unnamed.CommonUtils
import unnamed.ValueCallback
import unnamed.MainHandler
import unnamed.ServiceLocator
import unnamed.VpnModeUtils
import unnamed.isIpv6
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import wireguard.Wireguard

/**
 * The listener receives the connecting, success, fail and disconnect callbacks, and the
 * PendingIntent is handed only to WgaOperator.
 */
class VpnManagerImpl(
    private val vpnService: WgaVpnService,
    private val listener: WgaVpnService.ConnectStatusListener,
    intent: PendingIntent
) : VpnManager.Stub() {

    /**
     * Created lazily, the first time reConnectVpn requests the VPN location list.
     */
    val api: ApiService by lazy {
        ServiceLocator.instance.create(ApiService::class.java)
    }
    /**
     * Seconds. isVpnOk breaks the tunnel once duration/1000 exceeds this, so with integer division
     * the first break happens at 16000 ms or more of bad status.
     */
    private val intervalBreakWhenStatusNotRight: Long = 15
    /**
     * 0 means no bad-status episode is being tracked; otherwise it holds the wall-clock millis
     * when isVpnOk first saw the tunnel not OK while the status was success.
     */
    private var lastIsVpnStatusNotRightTime: Long = 0L
    private val serverOperator = ServerOperator()
    private val wgaOperator = WgaOperator(vpnService,intent)
    /**
     * The current connection, read by the status, timer and auto-disconnect code; it is replaced
     * only through setVpnStatus, which may also set it to null.
     */
    private var vpnInfoBean: VpnInfoBean? = null
    private var vpnHandshakeOperate: VpnHandshakeOperate? = null
    private var mReportOperator: VpnReportOperator? = null
    private var mTimerTask: TimerTask? = null
    private var mTimer: Timer? = null
    /**
     * Together with isReConnecting, this lets reConnectVpn start at most one attempt per
     * RECONNECT_PERIOD and never overlap two attempts.
     */
    private var lastReConnectTime: Long = 0L
    private var isReConnecting: Boolean = false
    /**
     * Milliseconds; used both as the reConnectVpn throttle window and as the delay before a failed
     * reconnect is retried.
     */
    val RECONNECT_PERIOD = 30 * 1000

    /**
     * Set by every teardown and cleared by connectVpn and reConnectVpn; both connect loops check
     * it, so a disconnect from another thread ends their retries after the current attempt.
     */
    private val isStop = AtomicBoolean(false)

    // MTU detect
    private val mMtuDetectFailedCount = AtomicInteger(0)
    /**
     * mMtuDetectFailedCount counts consecutive failed MTU probes and is reset on success, on the
     * switch to TCP and on teardown. The runnables are vars with setters, and removeCallbacks
     * matches only the instance held at teardown, so a replacement should be set only while none
     * is posted.
     */
    private var mtuDetectRunnable: Runnable = Runnable {
        tryMtuDetect()
    }

    // Idle auto-disconnection (read/write byte delta via WireGuard API)
    private val mLastRxBytes = AtomicLong(0L)
    /**
     * Byte counters from the previous idle check; both are zeroed on teardown, so the first check
     * after a connect measures against 0.
     */
    private val mLastTxBytes = AtomicLong(0L)
    /**
     * Number of consecutive one-minute idle checks whose traffic stayed below the threshold.
     */
    private val mIdleCount = AtomicInteger(0)
    private var disConnIdleRunnable: Runnable = Runnable {
        tryPerformIdleTime()
    }

    // Overtime auto-disconnection
    private var lastConnectedTimeStamp: Long = 0L
    /**
     * lastConnectedTimeStamp is set on each successful connect and is the start point for the
     * overtime limit.
     */
    private var disConnOvertimeRunnable: Runnable = Runnable {
        tryPerformOvertime()
    }

    // Intranet detection
    private var disConnDetectRunnable: Runnable = Runnable {
        tryIntranetDetect()
    }

    /**
     * Monitoring VPN handshake
     */
    private fun buildVpnHandshakeWatcher(vpnInfo: VpnInfoBean, isReConnect: Boolean) {
        // Quits any previous watcher first, so at most one handshake watcher runs per manager.
        destroyHandshakeWatcher()
        vpnHandshakeOperate = VpnHandshakeOperate(this, vpnInfo, isReConnect)
        vpnHandshakeOperate?.run()
    }

    private fun destroyHandshakeWatcher() {
        vpnHandshakeOperate?.quit()
        vpnHandshakeOperate = null
    }

    /**
     * Acts only while the current status is success, and throws if the bean exists but its entity
     * is null. With isAll false it marks the break and tears the tunnel down; with isAll true it
     * records the break only in reConnectStatus and leaves the tunnel up.
     */
    fun connectTimeoutAfterTryAllLocation(isAll: Boolean) {
        var allConnSuccess = false
        if (vpnInfoBean != null &&
            vpnInfoBean!!.entity!!.status == ConnStatus.ConnStatusSuccess) {
            allConnSuccess = true
        }

        if (!allConnSuccess) {
            return
        }

        if (!isAll) {
            vpnInfoBean?.let {
                it.entity?.status = ConnStatus.ConnBreakTryAllLocation
            }
            handleDisconnectVpnDetail(vpnInfoBean, false)
        } else {
            vpnInfoBean?.let {
                it.entity?.reConnectStatus =  ConnStatus.ConnBreakTryAllLocation
            }
        }
    }

    /**
     * Called after the connect loop ends. A non-success result first runs the full teardown and is
     * then reported through onConnectFail.
     */
    private fun handleConnectVpnDetail(vpnInfo: VpnInfoBean) {
        if (vpnInfo.entity!!.status != ConnStatus.ConnStatusSuccess) {
            handleDisconnectVpnDetail(vpnInfo, false)
        }

        if (vpnInfo.entity!!.status == ConnStatus.ConnStatusSuccess) {
            // Recorded before the overtime check is posted, so the limit counts from this moment.
            lastConnectedTimeStamp = System.currentTimeMillis()
            TunCheckUtil.getInstance().onVpnConnected()
            listener.onConnectSuccess(vpnInfo,this)
            startReportTimer()
            saveWaitDisconnectStatus(vpnInfo)
            buildVpnHandshakeWatcher(vpnInfo,false)

            // MTU detect
            if (vpnInfo.location!!.currentDotBean!!.isMtuDetectEnable
                && vpnInfo.location!!.currentDotBean!!.protocolMode == 2
                && Wireguard.getVpnNetType().toInt() == 0) {
                // Runs only when detection is enabled, protocolMode is 2 and the WireGuard net
                // type is 0. The interval is in seconds; for example, an interval of 60 gives a
                // first probe after 60000 ms.
                MainHandler.handler.postDelayed(mtuDetectRunnable, vpnInfo.location!!.currentDotBean!!.mtuDetectInterval * 1000L)
            }

            // Idle auto-disconnection
            if (vpnInfo.location!!.currentDotBean!!.disConnIdleEnable) {
                // The first idle check runs after one minute, and each later check reschedules
                // itself.
                MainHandler.handler.postDelayed(disConnIdleRunnable, 60000)
            }

            // Overtime auto-disconnection
            if (vpnInfo.location!!.currentDotBean!!.disConnOvertimeEnable
                && vpnInfo.location!!.currentDotBean!!.disConnOvertimeMaxTime > 0) {
                // Overtime is polled every 30 s and only when a positive maximum is configured.
                MainHandler.handler.postDelayed(disConnOvertimeRunnable, 30000)
            }

            // Intranet detection
            if (vpnInfo.location!!.currentDotBean!!.disConnDetectEnable) {
                // The first intranet probe runs after the configured interval in seconds; later
                // probes are rescheduled by tryIntranetDetect.
                MainHandler.handler.postDelayed(disConnDetectRunnable, vpnInfo.location!!.currentDotBean!!.disConnDetectInterval * 1000L)
            }
        } else {
            listener.onConnectFail(vpnInfo)
        }
    }

    /**
     * Always returns true. isStop is set first, so a connect loop running on another thread exits.
     * The status becomes user break only when isUserBreak is set; otherwise the caller's status is
     * kept. The given bean, which may be null, then becomes the current one.
     */
    private fun handleDisconnectVpnDetail(vpnInfo: VpnInfoBean?, isUserBreak: Boolean): Boolean {
        isStop.set(true)
        wgaOperator.disconnectVpn(vpnInfo)
        serverOperator.stopTryVpnDot()
        if (isUserBreak && vpnInfo != null && vpnInfo.entity != null) {
            vpnInfo.entity!!.status = ConnStatus.ConnStatusUserBreak
        }
        setVpnStatus(vpnInfo)
        listener.onDisconnectSuccess(vpnInfo)
        stopReportTimer()
        // A disconnect report is sent only if the bean carries a location, params with
        // localParams, a mode and a current dot with an apiIp.
        reportServerDisconnected(vpnInfo, vpnService)
        destroyHandshakeWatcher()
        MainHandler.handler.removeCallbacks(mtuDetectRunnable)
        MainHandler.handler.removeCallbacks(disConnOvertimeRunnable)
        MainHandler.handler.removeCallbacks(disConnIdleRunnable)
        MainHandler.handler.removeCallbacks(disConnDetectRunnable)
        // Clears the counters so the next connection's idle and MTU logic starts fresh.
        mLastRxBytes.set(0L)
        mLastTxBytes.set(0L)
        mIdleCount.set(0)
        mMtuDetectFailedCount.set(0)
        return true
    }

    /**
     * Refreshes traffic statistics only while connected and returns the current bean, or null if
     * reading the statistics throws.
     */
    override fun getVpnStatus(): VpnInfoBean? {
        try {
            if (vpnInfoBean != null &&
                vpnInfoBean!!.entity != null &&
                vpnInfoBean!!.entity!!.status == ConnStatus.ConnStatusSuccess) {
                val statisticInfo = VpnInfoBean.StatisticInfo()
                statisticInfo.receiveQps = Wireguard.getVpnReceiveQps()
                statisticInfo.sendQps = Wireguard.getVpnSendQps()
                statisticInfo.sendBytes = Wireguard.getVpnSendBytes()
                statisticInfo.receiveBytes = Wireguard.getVpnReceiveBytes()
                // The return value of isBreak is discarded.
                Wireguard.isBreak()
                vpnInfoBean!!.entity!!.statisticInfo = statisticInfo
            }
            return vpnInfoBean
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "exception", e)
        }

        return null
    }

    /**
     * Only when connected: it builds a new bean with the current mode and the same location
     * object, plus an export id for cloud nodes. It then tears down the old connection and blocks
     * in connectVpn. Otherwise it returns the current bean unchanged.
     */
    override fun changeMode(): VpnInfoBean? {
        if (vpnInfoBean != null &&
            vpnInfoBean!!.entity != null &&
            vpnInfoBean!!.entity!!.status == ConnStatus.ConnStatusSuccess){
            val vpnInfoBean = VpnInfoBean()
            //set mode
            val vpnMode = VpnModeUtils.currentMode()
            vpnInfoBean.mode = vpnMode

            //set location
            this@VpnManagerImpl.vpnInfoBean?.let {
                val oldLocation = it.location
                vpnInfoBean.location = oldLocation
                val location = it.location
                if (location!!.isCloudNode) {
                    vpnInfoBean.exportId = VpnModeUtils.exportId()
                }
            }

            // Resets the per-location attempt counts so the new connection can try every node
            // again.
            VpnOperatorImplKt.resetLocationsTryCount(vpnInfoBean.location)

            // The old bean is torn down before the new one is connected; the teardown stores the
            // old bean as current until connectVpn replaces it.
            handleDisconnectVpnDetail(vpnInfo = this.vpnInfoBean, isUserBreak = false)
            connectVpn(vpnInfoBean)
            return vpnInfoBean
        }else {
            return this.vpnInfoBean
        }
    }

    /**
     * Debounces a failing tunnel check. For example, a first failure at t=0 records the time, a
     * call at 10 s does nothing, and a call at 16 s sets ConnBreakSystemController and tears down.
     * The following call finds the status no longer success and resets the timer.
     */
    override fun isVpnOk(): Boolean {
        val isOk = wgaOperator.checkVpnConnectOk()
        if (isOk){
            lastIsVpnStatusNotRightTime = 0L
            return true
        }else {
            // With no connection, or a non-success status, nothing is tracked; this throws if the
            // bean exists with a null entity.
            if (vpnInfoBean == null ||
                vpnInfoBean!!.entity!!.status != ConnStatus.ConnStatusSuccess){
                lastIsVpnStatusNotRightTime = 0L
                return isOk
            }
            if (lastIsVpnStatusNotRightTime != 0L){
                val duration = System.currentTimeMillis() - lastIsVpnStatusNotRightTime
                // For example, a duration of 15999 ms gives 15, which is not greater than 15, so
                // the break waits for the next call.
                val needBreak = duration / 1000 > intervalBreakWhenStatusNotRight
                if (needBreak) {
                    // 中断vpn连接
                    vpnInfoBean!!.entity!!.status = ConnStatus.ConnBreakSystemController
                    handleDisconnectVpnDetail(vpnInfoBean,false)
                }
            }

            if (lastIsVpnStatusNotRightTime == 0L){
                lastIsVpnStatusNotRightTime = System.currentTimeMillis()
            }
            return isOk
        }
    }

    /**
     * Returns the given bean untouched when called within 30 s of the last attempt or while an
     * attempt is running. For example, last=1000 and now=25000 gives 24000 < 30000, so the call is
     * skipped. Otherwise it blocks the calling thread until the whole attempt finishes.
     */
    override fun reConnectVpn(bean: VpnInfoBean): VpnInfoBean? {
        val currentTimeStamp = System.currentTimeMillis()
        if (currentTimeStamp - lastReConnectTime < RECONNECT_PERIOD) {
            CommonUtils.logInfo(logTag, "reConnectVpn need wait next 30s")
            return bean
        }
        if (isReConnecting) {
            CommonUtils.logInfo(logTag, "reConnectVpn ing, wait retry")
            return bean
        }

        CommonUtils.logInfo(logTag, "go reConnectVpn")
        lastReConnectTime = currentTimeStamp
        isStop.set(false)
        isReConnecting = true
        // The location request runs on the IO dispatcher. The result is null if the request throws
        // or no dot supports reconnect. A nonzero code skips the cache update and continues with
        // the cached locations.
        val result = runBlocking {
            try{
                val result = withContext(Dispatchers.IO) {
                    api.getVpnLocations()
                }

                if (result.code == 0) {
                    var vpnDots: List<VpnLocationBean.VpnDotBean>? = null
                    if (result.data != null) {
                        result.data.let { dotBeans ->
                            vpnDots = dotBeans
                        }
                    }

                    // Null data gives false here, which ends the attempt with a null result.
                    val hasSupported = vpnDots?.any {
                        it.supportReconnect()
                    } ?: false

                    if (!hasSupported) {
                        return@runBlocking null
                    }

                    // The fresh list replaces the cached locations that the ping step below reads.
                    val locations = VpnLocationViewModel.toVpnLocations(result.data)
                    VpnLocationCacheManager.setVpnLocBeans(locations)
                }
            } catch (e: Throwable) {
                CommonUtils.logError(logTag, "reConnectVpn request vpn locations error",e)
                return@runBlocking null
            }

            // Pings every cached location before a new node is chosen.
            VpnLocationPingManager.executeSuspend(VpnLocationCacheManager.getVpnLocBeans())
            CommonUtils.logInfo(logTag, "reConnectVpn pingpong end result ${VpnLocationCacheManager.getVpnLocBeans()}")
            var vpnInfo: VpnInfoBean? = vpnInfoBean
            var allConnSuccess = false
            vpnInfo?.let {vpn ->
                vpn.entity?.let { entity ->
                    entity.status.let {
                        allConnSuccess = it.code == ConnStatus.ConnStatusSuccess.code
                    }
                }
            }
            // Reconnects only from a success status; the handshake retry count and the location
            // attempt counts are reset so the new attempt can try every node again.
            if (allConnSuccess) {
                vpnInfo?.let {vpn ->
                    vpn.resetHandshakeRetryDotCount()
                    VpnOperatorImplKt.resetLocationsTryCount(vpn.location)
                }

                // An exception inside tryReConnectVpn yields the unchanged current bean instead of
                // propagating.
                withContext(Dispatchers.IO) {
                    return@withContext try {
                        vpnInfo?.let { tryReConnectVpn(it) }
                    } catch (e: Exception) {
                        CommonUtils.logError(logTag, "[-] failed to reConnectVpn", e)
                        vpnInfo
                    }
                }
            } else {
                vpnInfo
            }
        }
        // Cleared only after runBlocking returns, so overlapping callers are rejected for the
        // whole attempt.
        isReConnecting = false
        return result
    }

    /**
     * The transaction code IBinder.LAST_CALL_TRANSACTION is intercepted as a revoke request; every
     * other code goes to the generated stub dispatch.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == IBinder.LAST_CALL_TRANSACTION) {
            onRevoke()
            return true
        }
        return super.onTransact(code, data, reply, flags)
    }

    /**
     * Exceptions from the service's onRevoke are logged and swallowed, so the transaction still
     * returns true.
     */
    private fun onRevoke() {
        CommonUtils.logInfo(logTag, "onRevoke need sttry reConnectop vpn service")
        try {
            vpnService.onRevoke()
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "try revoke vpnservice failed", e)
        }
    }

    /**
     * Tears down the current connection and blocks while connecting with the given bean, which is
     * mutated in place and returned.
     */
    override fun changeLocation(bean: VpnInfoBean): VpnInfoBean {
        handleDisconnectVpnDetail(vpnInfo = vpnInfoBean, isUserBreak = false)
        connectVpn(bean)
        return bean
    }

    /**
     * call by AIDL
     */
    override fun disconnectVpn(vpnInfo: VpnInfoBean?): Boolean {
        // A null argument falls back to the current bean. When both are null, nothing happens and
        // true is returned; otherwise teardown runs with user-break status.
        var disconnectVpnInfo = vpnInfo
        if (disconnectVpnInfo == null) {
            disconnectVpnInfo = vpnInfoBean
        }
        return if (disconnectVpnInfo != null) {
            handleDisconnectVpnDetail(disconnectVpnInfo, true)
        } else {
            true
        }
    }

    /**
     * call by AIDL
     */
    override fun getHandshakeStatus(): HandshakeStatusBean? {
        // A null or empty stat string yields null instead of a parsed bean.
        val handshakeStat = Wireguard.getHandshakeStat()
        CommonUtils.logDebug(logTag)

        return if (handshakeStat != null && handshakeStat != "") {
            HandshakeStatusBean.parse(handshakeStat)
        } else {
            CommonUtils.logError(logTag, "[-] handshakeStat is empty", null)
            null
        }
    }

    /**
     * call by AIDL
     */
    override fun connectVpn(bean: VpnInfoBean): VpnInfoBean {
        // Clears any earlier stop so the loop below can run. connectTime is set only when it is
        // still 0, so repeated connects with the same bean keep the first time.
        isStop.set(false)
        //填充connectTime字段
        setConnectTime(bean)
        var vpnConfigParams: ServerOperator.ConfigParams?
        var connStartTime: Long = 0L

        // A new connection starts with no bad-status episode being tracked.
        if (lastIsVpnStatusNotRightTime != 0L) {
            lastIsVpnStatusNotRightTime = 0L
        }

        // 1. 设置当前连接状态
        setVpnStatus(bean)
        // 2. 回调ui，UI显示连接过程
        listener.onConnecting(bean)

        // Each pass fetches a fresh config. A config failure ends the call with a mapped status. A
        // WireGuard failure sends a disconnect report and retries, until success or until a
        // teardown sets isStop.
        while(!isStop.get()) {
            // 3. 获取vpn服务器配置
            val apiStartTime = System.currentTimeMillis()
            // apiDuration therefore reflects only the last config request.
            vpnConfigParams = serverOperator.getVpnConfigParams(bean)
            bean.entity!!.apiDuration = (System.currentTimeMillis() - apiStartTime)
            if (vpnConfigParams == null) {
                // Code -1 or an empty message gives ConfigStatusFail. The two known codes map to
                // their own statuses, and any other code becomes ConnStatusOther carrying the
                // server's code and message.
                CommonUtils.logInfo(logTag, " code = ${serverOperator.code} message = ${serverOperator.message}")
                // 4. 失败，设置失败状态并返回
                if (serverOperator.code != -1 && !TextUtils.isEmpty(serverOperator.message)) {
                    if (serverOperator.code == ConnStatus.ConfigNoDotSupport.code) {
                        bean.entity!!.status = ConnStatus.ConfigNoDotSupport
                    } else if (serverOperator.code == ConnStatus.ConfigCertError.code) {
                        bean.entity!!.status = ConnStatus.ConfigCertError
                    } else {
                        bean.entity!!.status = ConnStatus.ConnStatusOther
                        bean.entity!!.errorCode = serverOperator.code
                        bean.entity!!.errorMessage = serverOperator.message
                    }
                } else {
                    bean.entity!!.status = ConnStatus.ConfigStatusFail
                }
                setVpnStatus(bean)
                return bean
            }

            // The params are stored before connecting, so report beans built later can read
            // localAddr and the public key.
            bean.entity!!.params = vpnConfigParams
            connStartTime = System.currentTimeMillis()

            wgaOperator.connectVpn(bean,vpnConfigParams)
            // Comparing codes rather than enum identity; wgaOperator.connectVpn is expected to
            // have set this status.
            if (bean.entity!!.status.code == ConnStatus.ConnStatusSuccess.code) {
                break
            }
            // Each failed attempt reports its node as disconnected before the next config request.
            reportServerDisconnected(bean, vpnService)
        }
        CommonUtils.logDebug(logTag)
        CommonUtils.logDebug(logTag)
        // 5. 处理连接结果
        handleConnectVpnDetail(bean)
        // Measured from the start of the last WireGuard attempt, so it includes the time spent in
        // handleConnectVpnDetail.
        bean.entity!!.dataDuration = (System.currentTimeMillis() - connStartTime)
        return bean
    }

    /**
     * Any exception, including a failed Boolean cast, yields false.
     */
    override fun checkVpnServer(apiIp: String, apiPort: String): Boolean {
        return try {
            VpnPingModel().params(apiIp, apiPort).executeSync() as Boolean
        } catch (e: Exception) {
            CommonUtils.logError(logTag, "failed to check vpn server",e)
            false
        }
    }

    /**
     * Sets connectTime only if it is still unset, so retries keep the original start time.
     */
    private fun setConnectTime(vpnInfo: VpnInfoBean) {
        if (vpnInfo.entity!!.connectTime == 0L) {
            vpnInfo.entity!!.connectTime = System.currentTimeMillis()
        }
    }

    /**
     * Stores 101 under the key that Analytics derives from the report bean and 102, in the
     * "vpn_disconnect_tats" store; nothing is written when no report bean can be built.
     */
    private fun saveWaitDisconnectStatus(vpnInfo: VpnInfoBean) {
        val reportBean = generateVpnReportBean(vpnInfo = vpnInfo)
        reportBean?.also {
            val key = Analytics.generateKey(reportBean, 102)
            CommonUtils.logDebug(Analytics.TAG)
            MMKV.mmkvWithID("vpn_disconnect_tats").putInt(key, 101)
        }
    }

    /**
     * Replaces the current bean and publishes this instance through gVpnManager.
     */
    private fun setVpnStatus(vpnInfo: VpnInfoBean?) {
        vpnInfoBean = vpnInfo
        gVpnManager = this
    }

    /**
     * These accessors let other code replace the posted check runnables; teardown removes
     * whichever instances are held at that moment.
     */
    fun setDisConnDetectRunnable(disConnDetectRunnable: Runnable) {
        this.disConnDetectRunnable = disConnDetectRunnable
    }

    fun getDisConnIdleRunnable(): Runnable = disConnIdleRunnable

    fun setDisConnIdleRunnable(disConnIdleRunnable: Runnable) {
        this.disConnIdleRunnable = disConnIdleRunnable
    }

    fun getDisConnOvertimeRunnable(): Runnable = disConnOvertimeRunnable

    fun setDisConnOvertimeRunnable(disConnOvertimeRunnable: Runnable) {
        this.disConnOvertimeRunnable = disConnOvertimeRunnable
    }

    fun getDisConnDetectRunnable(): Runnable = disConnDetectRunnable

    /**
     * Only one timer exists while mTimer is non-null. The first report runs immediately and then
     * every 60 s on the timer's own thread, each time reading the current vpnInfoBean.
     */
    private fun startReportTimer() {
        if (mTimer == null) {
            mTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    reportServerConnectVpn(vpnInfoBean)
                }
            }
            mTimerTask = task
            mTimer?.schedule(task, 0, 60000)
        }
    }

    /**
     * Both are cancelled and dropped; since a cancelled java.util.Timer cannot schedule again, the
     * next connect creates a new one.
     */
    private fun stopReportTimer() {
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
    }

    fun getMtuDetectRunnable(): Runnable = mtuDetectRunnable

    fun setMtuDetectRunnable(mtuDetectRunnable: Runnable) {
        this.mtuDetectRunnable = mtuDetectRunnable
    }

    /**
     * Sends a type-100 report built from the bean. An error callback disconnects, overwrites the
     * user-break status with ConnStatusOther and the server's code and message, and stores that
     * bean as current.
     */
    fun reportServerConnectVpn(vpnInfoBean: VpnInfoBean?) {
        val reportBean = generateVpnReportBean(vpnInfo = vpnInfoBean)
        reportBean?.also {
            if (mReportOperator == null) {
                mReportOperator = VpnReportOperator()
            }
            // The report operator is created lazily and shared with the disconnect reports.
            mReportOperator?.reportConnectVpn(reportBean, object : ValueCallback<ActionError?> {
                override fun onCallback(e: ActionError?) {
                    e?.also {
                        try {
                            disconnectVpn(vpnInfoBean!!)
                            CommonUtils.logInfo(logTag,"report failed  code = ${e.errorCode} message = ${e.errorMessage}")
                            // Set after disconnectVpn, so this status replaces the user-break
                            // status that the teardown wrote.
                            vpnInfoBean.entity!!.status = ConnStatus.ConnStatusOther
                            vpnInfoBean.entity!!.errorCode = e.errorCode
                            vpnInfoBean.entity!!.errorMessage = e.errorMessage
                            setVpnStatus(vpnInfoBean)
                        } catch (e: Exception) {
                            CommonUtils.logError(logTag, "failed to disconnect vpn", e)
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds a type-101 report from the same fields as generateVpnReportBean, and returns silently
     * when any of those fields is missing.
     */
    fun reportServerDisconnected(vpnInfoBean: VpnInfoBean?, vpnService: WgaVpnService?) {
        if (vpnInfoBean == null) {
            return
        }

        val location = vpnInfoBean.location
        val entity = vpnInfoBean.entity
        if (location != null &&
            entity != null &&
            entity.params != null &&
            entity.params!!.localParams != null &&
            vpnInfoBean.mode != null) {
            val currentDotBean = location.currentDotBean
            if (currentDotBean != null &&
                currentDotBean.apiIp != null) {
                val reportBean = VpnReportBean(101,
                    currentDotBean.name,
                    currentDotBean.apiIp,
                    currentDotBean.apiPort,
                    entity.params!!.localAddr,
                    entity.params!!.localParams!!.localPublicKey,
                    vpnInfoBean.mode!!.getName())
                if (mReportOperator == null) {
                    mReportOperator = VpnReportOperator()
                }
                mReportOperator?.reportDisconnectVpn(reportBean)
            }
        }
    }

    /**
     * Each pass chooses a fitting location for the bean's mode, fetches a reconnect config and
     * calls WgaOperator, which sets reConnectStatus. A config failure restores the old dot and
     * returns before any retry is scheduled.
     */
    fun tryReConnectVpn(bean: VpnInfoBean): VpnInfoBean {
        var vpnConfigParams: ServerOperator.ConfigParams?
        lastIsVpnStatusNotRightTime = 0L
        setVpnStatus(bean)
        while (!isStop.get()) {
            // Built before the location is replaced, so the report describes the node being left.
            val disconnectReportBean = generateVpnReportBean(vpnInfo = bean)
            //获取配置失败时恢复原节点
            val oldDotBean = bean.location!!.currentDotBean
            //重新选择合适的位置
            bean.location = VpnUtils.getFitVpnLocation(TopGoApplication.instance, bean.mode)
            CommonUtils.logInfo(logTag,"reConnectVpn pingpong end location = ${getVpnStatus()?.location}")
            vpnConfigParams = serverOperator.getVpnConfigParams4ReConnect(bean)
            if (vpnConfigParams == null) {
                // Puts the previous dot into the newly chosen location object.
                bean.location!!.currentDotBean = oldDotBean

                CommonUtils.logInfo(logTag, " code = ${serverOperator.code} message = ${serverOperator.message}")
                if (serverOperator.code != -1 && !TextUtils.isEmpty(serverOperator.message)) {
                    bean.entity!!.reConnectStatus = ConnStatus.ConnStatusOther
                    bean.entity!!.errorCode = serverOperator.code
                    bean.entity!!.errorMessage = serverOperator.message
                } else {
                    bean.entity!!.reConnectStatus = ConnStatus.ConfigStatusFail
                }
                setVpnStatus(bean)
                return bean
            }
            // Stored before the WireGuard call, so a later report bean reads the new localAddr and
            // key.
            bean.entity!!.params = vpnConfigParams

            // report disconnect
            mReportOperator?.reportDisconnectVpn(disconnectReportBean)

            // The disconnect report for the old node has already been sent just above, if a report
            // operator exists.
            wgaOperator.reConnectVpn(bean, vpnConfigParams)
            if (bean.entity!!.reConnectStatus.code == ConnStatus.ConnStatusSuccess.code) {
                break
            }

            reportServerDisconnected(bean, vpnService)
        }
        CommonUtils.logDebug(logTag)
        CommonUtils.logInfo(logTag,"reconnectVpn status = ${bean.entity!!.reConnectStatus}")

        // On success the wait-disconnect marker is saved and the handshake watcher is rebuilt in
        // reconnect mode.
        if (bean.entity!!.reConnectStatus == ConnStatus.ConnStatusSuccess) {
            saveWaitDisconnectStatus(bean)
            buildVpnHandshakeWatcher(bean, true)
        }

        // A failed reconnect schedules another full reConnectVpn 30 s later, on a thread of its own
        // (it blocks until done). The chain continues until a reconnect succeeds or is skipped.
        if (bean.entity!!.reConnectStatus != ConnStatus.ConnStatusSuccess) {
            CommonUtils.logDebug(logTag)
            // The retry goes through reConnectVpn, which passes the throttle because at least 30 s
            // will have passed and which clears isStop, so it runs even after a teardown that
            // ended this loop.
            val callback = Runnable { Thread { reConnectVpn(bean) }.start() }
            MainHandler.handler.postDelayed(callback, RECONNECT_PERIOD.toLong())
        }

        return bean
    }

    /**
     * MTU Detect
     */
    private fun tryMtuDetect() {
        // Probes with selectedMtu + 32; for example, 1280 sends 1312. When the failure count
        // exceeds the stored maximum (default 5), which happens on the 6th consecutive failure, it
        // switches to TCP and stops probing. Otherwise it re-posts after the interval in seconds.
        vpnInfoBean?.also {
            val mtuDetectInterval = it.location!!.currentDotBean!!.mtuDetectInterval
            val apiIp = vpnInfoBean!!.location!!.currentDotBean!!.apiIp
            val vpnPort = vpnInfoBean!!.location!!.currentDotBean!!.vpnPort
            val result = VpnLocationPingManager.reqMtuDetect(apiIp, vpnPort, it.selectedMtu.let { it1 -> it1 + 32 })
            CommonUtils.logInfo(logTag, "tryMtuDetect ip=$apiIp port=$vpnPort mtu=${it.selectedMtu}  result=$result")
            if (!result) {
                val countNow = mMtuDetectFailedCount.incrementAndGet()
                val mmkv = MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE)
                val mtuDetectMaxCount = mmkv.decodeInt("mtu_detect_max_count", 5)
                CommonUtils.logInfo(logTag, "mtu detect failed count=$countNow mtuDetectMaxCount=$mtuDetectMaxCount")
                if (countNow > mtuDetectMaxCount) {
                    mMtuDetectFailedCount.set(0)
                    // switch to tcp
                    val result = Wireguard.switchToTcp()
                    CommonUtils.logInfo(logTag, "mtu detect switch to tcp result=$result")
                    MainHandler.handler.removeCallbacks(mtuDetectRunnable)
                } else {
                    MainHandler.handler.postDelayed(mtuDetectRunnable, mtuDetectInterval * 1000L)
                }
            } else {
                mMtuDetectFailedCount.set(0)
                MainHandler.handler.postDelayed(mtuDetectRunnable, mtuDetectInterval * 1000L)
            }
        }
    }

    /**
     * 尝试空闲时间自动断开
     */
    private fun tryPerformIdleTime() {
        // Runs every minute while connected and stops re-posting once the status is no longer
        // success. For example, with a threshold of 1024 and idleTimeMax 3, three consecutive
        // minutes under 1024 bytes disconnect with type 1. With idleTimeMax 0, the first check
        // disconnects.
        vpnInfoBean?.also {
            if (it.entity?.status == ConnStatus.ConnStatusSuccess) {
                vpnInfoBean?.also {
                    val threshold = it.location!!.currentDotBean!!.disConnIdleThreshold
                    val idleTimeMax = it.location!!.currentDotBean!!.disConnIdleTime
                    val rxBytes = Wireguard.getVpnReceiveBytes()
                    val txBytes = Wireguard.getVpnSendBytes()
                    // The deltas use the stored values, which teardown resets to 0.
                    val rxDelta = rxBytes - mLastRxBytes.get()
                    val txDelta = txBytes - mLastTxBytes.get()
                    val usage = rxDelta + txDelta
                    mLastRxBytes.set(rxBytes.toLong())
                    mLastTxBytes.set(txBytes.toLong())
                    CommonUtils.logInfo(logTag, "tryPerformIdleTime usage = $usage threshold = $threshold")
                    // Any minute at or above the threshold restarts the idle streak from zero.
                    if (usage < threshold) {
                        CommonUtils.logInfo(logTag, "tryPerformIdleTime idleCount = ${mIdleCount.incrementAndGet()}")
                    } else {
                        mIdleCount.set(0)
                    }
                    if (mIdleCount.get() >= idleTimeMax) {
                        CommonUtils.logInfo(logTag, "auto disconnect type=1")
                        mIdleCount.set(0)
                        // This runs the user-break teardown, which also removes every posted
                        // check.
                        disconnectVpn(vpnInfoBean)
                        MainHandler.handler.removeCallbacks(disConnIdleRunnable)
                        val curTime = System.currentTimeMillis()
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_time", curTime)
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_type", 1)
                    } else {
                        MainHandler.handler.postDelayed(disConnIdleRunnable, 60000)
                    }
                }
            }
        }
    }

    /**
     * 尝试超时时间自动断开
     */
    private fun tryPerformOvertime() {
        // The maximum is in minutes; for example, 120 gives 7200000 ms. Because polling runs every
        // 30 s, the disconnect can come up to 30 s after the limit.
        vpnInfoBean?.also {
            if (it.entity?.status == ConnStatus.ConnStatusSuccess) {
                vpnInfoBean?.also {
                    val threshold = it.location!!.currentDotBean!!.disConnOvertimeMaxTime
                    val duration = System.currentTimeMillis() - lastConnectedTimeStamp
                    CommonUtils.logInfo(logTag, "tryPerformOvertime maxTime=$threshold duration = ${duration}")
                    // Measured from lastConnectedTimeStamp, so a reconnect through tryReConnectVpn
                    // does not restart the count.
                    if (duration >= threshold * 60 * 1000L) {
                        CommonUtils.logInfo(logTag, "auto disconnect type=2")
                        disconnectVpn(vpnInfoBean)
                        val curTime = System.currentTimeMillis()
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_time", curTime)
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_type", 2)
                    } else {
                        MainHandler.handler.postDelayed(disConnOvertimeRunnable, 30000)
                    }
                }
            }
        }
    }

    /**
     * 嗅探内网数据包
     */
    private fun tryIntranetDetect() {
        // A true result from the probe disconnects with type 3; false re-posts after the interval
        // in seconds. It stops once the status is no longer success.
        vpnInfoBean?.also {
            if (it.entity?.status == ConnStatus.ConnStatusSuccess) {
                vpnInfoBean?.also {
                    val interval = it.location!!.currentDotBean!!.disConnDetectInterval
                    val timeout = it.location!!.currentDotBean!!.disConnDetectTimeout.toLong()
                    val ip = it.location!!.currentDotBean!!.disConnDetectIp
                    val port = it.location!!.currentDotBean!!.disConnDetectPort
                    // IPv6 addresses are bracketed before the port; for example, ip ::1 with port
                    // 80 gives "[::1]:80".
                    val location = if (ip.isIpv6()) {
                        "[$ip]:$port"
                    } else {
                        "$ip:$port"
                    }
                    // The payload is the first element of the generated pair, Base64-encoded
                    // without line breaks.
                    val result = Wireguard.sendIntranetDetect(location,
                        Base64.encodeToString(VpnLocationPingManager.generateIntranetPingProtocol0().first, Base64.NO_WRAP),
                        timeout)
                    CommonUtils.logInfo(logTag, "tryIntranetDetect locationUrl=${location} result=$result")
                    if (result) {
                        CommonUtils.logInfo(logTag, "auto disconnect type=3")
                        disconnectVpn(vpnInfoBean)
                        MainHandler.handler.removeCallbacks(disConnDetectRunnable)
                        val curTime = System.currentTimeMillis()
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_time", curTime)
                        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_type", 3)
                    } else {
                        MainHandler.handler.postDelayed(disConnDetectRunnable, interval * 1000L)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag used by every log call in this class.
         */
        internal val logTag = VpnManagerImpl::class.java.simpleName

        /**
         * The instance that most recently stored a status through setVpnStatus.
         */
        @JvmField
        var gVpnManager: VpnManagerImpl? = null

        /**
         * Returns a type-100 report, or null when the bean, location, entity, params, localParams,
         * mode, current dot or apiIp is missing; the result is logged either way.
         */
        @JvmStatic
        fun generateVpnReportBean(vpnInfo: VpnInfoBean?): VpnReportBean? {
            return if (vpnInfo == null) {
                null
            } else {
                var reportBean: VpnReportBean? = null

                val location = vpnInfo.location
                val entity = vpnInfo.entity
                if (location != null &&
                    entity != null &&
                    entity.params != null &&
                    entity.params!!.localParams != null &&
                    vpnInfo.mode != null) {
                    val currentDotBean = location.currentDotBean
                    if (currentDotBean != null &&
                        currentDotBean.apiIp != null) {
                        reportBean = VpnReportBean(100,
                            currentDotBean.name,
                            currentDotBean.apiIp,
                            currentDotBean.apiPort,
                            vpnInfo.entity!!.params!!.localAddr,
                            vpnInfo.entity!!.params!!.localParams!!.localPublicKey,
                            vpnInfo.mode!!.getName())
                    }
                }
                CommonUtils.logInfo(logTag, "reportBean = $reportBean")

                reportBean
            }
        }
    }
}
