package com.bytedance.topgo.base.vpn

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import unnamed.ApiService
import unnamed.ValueCallback
import unnamed.CommonUtils
import unnamed.MainHandler
import unnamed.ServiceLocator
import unnamed.VpnModeChangeEvent
import unnamed.VpnModeUtils
import java.util.concurrent.Executors

/** The app side of the VPN: binds WgaVpnService and drives its VpnManager. */
class VpnOperatorImplKt private constructor(
    private val withNodeDetection: Boolean,
    private val withStatusQuery: Boolean
) {
    interface OnPermissionCallback {
        fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
    }

    @Volatile
    var vpnManager: VpnManager? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            vpnManager = VpnManager.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            vpnManager = null
        }
    }

    fun bindService(context: Context) {
        context.applicationContext.bindService(Intent(context, WgaVpnService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /** The session state, refreshed while the status query runs and after each connect or disconnect. */
    val vpnStatus = MutableLiveData<VpnInfoBean?>()
    private val worker = Executors.newSingleThreadExecutor()
    private var querying = false
    private val statusQuery: Runnable = object : Runnable {
        override fun run() {
            worker.execute { vpnManager?.isVpnOk() }
            vpnStatus.value = getCurrentStatus()
            if (querying) MainHandler.handler.postDelayed(this, 1000)
        }
    }

    fun getCurrentStatus(): VpnInfoBean? = vpnManager?.getVpnStatus()

    /** Asks for the VPN permission; once granted (or when already granted) the callback's result starts the connection. */
    fun connectVpn(activity: Activity, callback: OnPermissionCallback) {
        val intent = VpnService.prepare(activity)
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_VPN)
        } else {
            callback.onActivityResultCallback(REQUEST_VPN, Activity.RESULT_OK, null)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_VPN || resultCode != Activity.RESULT_OK) return
        worker.execute {
            val result = vpnManager?.connectVpn(chosenSession())
            MainHandler.handler.post {
                vpnStatus.value = result
                result?.entity?.takeIf { it.status != ConnStatus.ConnStatusSuccess }?.let { CommonUtils.showToast(it.errorMessage ?: it.status.msg) }
            }
        }
    }

    /** The session to ask for: the chosen mode, the fitting location and the chosen export. */
    private fun chosenSession(): VpnInfoBean {
        val bean = VpnInfoBean()
        bean.mode = VpnModeUtils.currentMode()
        bean.location = VpnUtils.getFitVpnLocation(TopGoApplication.instance, bean.mode)
        bean.exportId = VpnModeUtils.exportId()
        resetLocationsTryCount(bean.location)
        return bean
    }

    /** Moves a running session to the location and export now chosen; [callback] gets the result on the main thread. */
    fun changeLocation(callback: ValueCallback<Any?>) {
        worker.execute {
            val result = vpnManager?.changeLocation(chosenSession())
            MainHandler.handler.post {
                vpnStatus.value = result
                callback.onCallback(result)
            }
        }
    }

    /** Reconnects a running session in the mode now chosen; MainActivity shows the outcome (VpnModeChangeEvent). */
    fun changeMode(callback: ValueCallback<Any?>) {
        worker.execute {
            val result = vpnManager?.changeMode()
            MainHandler.handler.post {
                vpnStatus.value = result
                EventBus.getDefault().post(VpnModeChangeEvent(result?.entity?.status == ConnStatus.ConnStatusSuccess))
                callback.onCallback(result)
            }
        }
    }

    fun disconnectVpn() {
        worker.execute {
            vpnManager?.disconnectVpn(null)
            MainHandler.handler.post { vpnStatus.value = getCurrentStatus() }
        }
    }

    /** The tunnel library asks for a new session: the engine reconnects the current one. */
    fun reConnectVpn() {
        worker.execute { vpnManager?.run { getVpnStatus()?.let { reConnectVpn(it) } } }
    }

    /** Fetches /api/vpn/list and pings the locations, so the fastest one is known before connecting. */
    fun requestNodeDetection() {
        if (!withNodeDetection) return
        worker.execute {
            try {
                val result = runBlocking { ServiceLocator.instance.create(ApiService::class.java).getVpnLocations() }
                if (result.code == 0) {
                    VpnLocationCacheManager.setVpnLocBeans(VpnLocationViewModel.toVpnLocations(result.data))
                    runBlocking { VpnLocationPingManager.executeSuspend(VpnLocationCacheManager.getVpnLocBeans()) }
                }
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "node detection failed", e)
            }
        }
    }

    fun startStatusQuery() {
        if (!withStatusQuery || querying) return
        querying = true
        MainHandler.handler.post(statusQuery)
    }

    fun stopStatusQuery() {
        querying = false
        MainHandler.handler.removeCallbacks(statusQuery)
    }

    /** Tears the session down on logout; the caller then stops the service. */
    fun logout() {
        worker.execute {
            try {
                vpnManager?.disconnectVpn(null)
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "logout disconnect failed", e)
            }
        }
        VpnLocationCacheManager.clear()
    }

    companion object {
        const val TAG = "VpnOperatorImplKt"
        const val REQUEST_VPN = 0x766e

        @Volatile
        private var instance: VpnOperatorImplKt? = null

        @JvmStatic
        fun getInstance(withNodeDetection: Boolean, withStatusQuery: Boolean): VpnOperatorImplKt =
            instance ?: synchronized(this) {
                instance ?: VpnOperatorImplKt(withNodeDetection, withStatusQuery).also { instance = it }
            }

        /** Clears the tried marks of a location's nodes, so a new round may try each again. */
        @JvmStatic
        fun resetLocationsTryCount(location: VpnLocationBean?) {
            location?.vpnDotBeans?.forEach { it.hasTest = false }
        }
    }
}
