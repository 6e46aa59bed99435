/*
 * Collects device facts (memory, storage, CPU, serial, OS level, MAC and per-interface network
 * details) and a push token, and sends each set to the report API as a JSON body whose "items"
 * array holds key/value objects. It also zips logs into a temporary archive, uploads it as
 * multipart to a caller-given URL, and posts the outcome to uploadLogResult. All of this work runs
 * in coroutines on viewModelScope. The lazily created api is shared by every report. Results reach
 * observers only through the three LiveResult fields; the two device reports only log their
 * failures.
 */
package com.bytedance.topgo.viewmodel

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.UploadLogResultBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CommonUtils
import unnamed.Analytics
import unnamed.BaseViewModel
import unnamed.DeviceUtils
import unnamed.LiveResult
import unnamed.LogZipper
import unnamed.MultipartUploader
import unnamed.NetworkInterfaceUtils
import unnamed.ReportApi
import unnamed.ServiceLocator

class DeviceInfoReportViewModel(application: Application) : BaseViewModel(application) {

    val logTag = "DeviceInfoReportViewModel"

    /**
     * Divides byte counts into whole mebibytes: 1024 * 1024 = 1,048,576, and Long division
     * truncates, so 3,221,225,472 bytes reports as 3072 and anything under 1 MiB as 0.
     */
    private val MB_DIVISOR = 1024 * 1024

    /**
     * Built on first access, which can happen on an IO thread; Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    val api by lazy {
        ServiceLocator.instance.create(ReportApi::class.java)
    }

    /**
     * Posted by uploadLog with code 0 on success and 1 on any failure, always carrying the task id
     * it was given.
     */
    var uploadLogResult = LiveResult<UploadLogResultBean>()

    var reportLogCollectStatusResult = LiveResult<CommonStringResultBean>()
    var reportNetstatResult = LiveResult<CommonStringResultBean>()

    /**
     * Creates the "fbdir" folder under the app directory when missing. The name uses the current
     * millisecond, so two calls within the same millisecond return the same path.
     */
    private fun getTmpZipLogFile(): String {
        val dirFile = File(TopGoApplication.appDir, "fbdir")
        if (dirFile.exists().not()) {
            dirFile.mkdirs()
        }

        val file = File(dirFile, "lg_${System.currentTimeMillis()}.zip")
        return file.absolutePath
    }

    /**
     * Only records an analytics event on the IO dispatcher; nothing is sent through api here.
     */
    fun checkReportVpnDisconnect() {
        viewModelScope.launch(Dispatchers.IO) {
            Analytics.trackEvent("vpn_disconnect_tats")
        }
    }

    /**
     * Each probe has its own try and falls back to 0, so one failing probe still lets the report
     * go out. The outer catch covers building and sending the JSON, and such failures are only
     * logged.
     */
    fun reportDeviceInfo(fromLogin: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val memoryTotal = try {
                    val activityManager = getApplication<Application>()
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    memoryInfo.totalMem
                } catch (e: Exception) {
                    CommonUtils.logError("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                    0L
                }
                val memoryAvailable = try {
                    val activityManager = getApplication<Application>()
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    memoryInfo.availMem
                } catch (e: Exception) {
                    CommonUtils.logError("DeviceUtils", "failed to getSystemAvailabeMemorySize", e)
                    0L
                }
                val diskTotal = try {
                    val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                    // blockSize is converted to Long before multiplying; 4096 * 15,000,000 =
                    // 61,440,000,000 would overflow Int.
                    statFs.blockSize.toLong() * statFs.blockCount
                } catch (e: Exception) {
                    CommonUtils.logError("DeviceUtils", "failed to getSDTotalSize", e)
                    0L
                }
                val diskAvailable = try {
                    val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                    statFs.blockSize.toLong() * statFs.availableBlocks
                } catch (e: Exception) {
                    CommonUtils.logError("DeviceUtils", "failed to getSDAvailableSize", e)
                    0L
                }
                val cpuModel = DeviceUtils.cpuModel()
                val serialNumber = DeviceUtils.serialNumber()
                // The serial number entry is left out when the serial is null or empty. With
                // org.json, put with a null value removes the key, so a null cpuModel leaves an
                // entry that has only "key".
                val items = JSONArray().apply {
                    put(JSONObject().apply {
                        put("key", "memory_total")
                        put("value", memoryTotal / MB_DIVISOR)
                    })
                    put(JSONObject().apply {
                        put("key", "memory_available")
                        put("value", memoryAvailable / MB_DIVISOR)
                    })
                    put(JSONObject().apply {
                        put("key", "disk_total")
                        put("value", diskTotal / MB_DIVISOR)
                    })
                    put(JSONObject().apply {
                        put("key", "disk_available")
                        put("value", diskAvailable / MB_DIVISOR)
                    })
                    put(JSONObject().apply {
                        put("key", "cpu_model")
                        put("value", cpuModel?.trim())
                    })
                    if (!TextUtils.isEmpty(serialNumber)) {
                        put(JSONObject().apply {
                            put("key", "serial_number")
                            put("value", serialNumber)
                        })
                    }
                    put(JSONObject().apply {
                        put("key", "os_model")
                        put("value", "Android")
                    })
                    put(JSONObject().apply {
                        put("key", "os_detail_version")
                        put("value", Build.VERSION.SDK)
                    })
                    put(JSONObject().apply {
                        // The single MAC address is wrapped in a one-element array.
                        val value = JSONArray().apply { put(DeviceUtils.macAddress()) }
                        put("key", "mac_addrs")
                        put("value", value)
                    })
                    // NIC list
                    val netCardList = NetworkInterfaceUtils.getNetCardList(false, true)
                    put(JSONObject().apply {
                        put("key", "nic_detail_list")
                        put("value", JSONObject().apply {
                            // Interfaces are keyed by displayName, so a later interface with the
                            // same name replaces an earlier one. A null ipv4 becomes an empty
                            // string, and a null mac or ipv6 list leaves that field out.
                            netCardList.forEach {
                                put(it.displayName, JSONObject().apply {
                                    it.mac?.let { mac -> put("mac_addr", mac) }
                                    put("active", it.isUp)
                                    put("ipv4", it.ipV4 ?: "")
                                    it.ipV6List?.let { ipv6List ->
                                        put("ipv6", JSONArray().apply {
                                            ipv6List.forEach { addr -> put(addr) }
                                        })
                                    }
                                    put("is_virtual", it.isVirtual)
                                })
                            }
                        })
                    })
                }

                // new_login tells the server whether the report came from the login path.
                val content = JSONObject().apply {
                    put("items", items)
                    put("new_login", fromLogin)
                }

                CommonUtils.logInfo(logTag, "report device info = $content")
                // The call's return value is discarded, so the server's reply is neither checked
                // nor exposed.
                api.reportDevice(createJsonRequestBody(content.toString()))
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "failed to reportDeviceInfo", e)
            }
        }
    }

    /**
     * Sends the token and a fixed "on" permission flag through the same endpoint as
     * reportDeviceInfo. A null token drops the "value" key from its item.
     */
    fun reportDeviceToken(deviceToken: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = JSONArray().apply {
                    put(JSONObject().apply {
                        put("key", "android_push_umeng_token")
                        put("value", deviceToken)
                    })

                    put(JSONObject().apply {
                        put("key", "android_push_permission")
                        put("value", "on")
                    })
                }
                val content = JSONObject().apply {
                    put("items", items)
                }

                CommonUtils.logInfo(logTag, "report device token = $content")
                api.reportDevice(createJsonRequestBody(content.toString()))
            } catch (e: Exception) {
                CommonUtils.logError(logTag, "failed to reportDeviceToken", e)
            }
        }
    }

    /**
     * Copies code, msg and taskId from an upload result, a bean of the same type that uploadLog
     * posts. The body is built on the caller's thread, and the inherited launch helper is given
     * the API call together with reportLogCollectStatusResult.
     */
    fun reportLogCollectResult(result: UploadLogResultBean) {
        val obj = JSONObject().apply {
            put("code", result.code)
            put("msg", result.msg)
            put("task_id", result.taskId)
        }
        val requestBody = createJsonRequestBody(obj.toString())
        launch({ api.reportLogCollect(requestBody) }, reportLogCollectStatusResult)
    }

    /**
     * Sends only the given action string; the reply goes to reportNetstatResult through the
     * inherited launch helper.
     */
    fun reportNetstat(action: String) {
        val obj = JSONObject().apply {
            put("action", action)
        }
        val requestBody = createJsonRequestBody(obj.toString())
        launch({ api.reportNetstat(requestBody) }, reportNetstatResult)
    }

    /**
     * The coroutine starts on viewModelScope's default dispatcher and switches to IO for zipping
     * and for the upload. tmpZipLogFile is set inside the first IO block, so the second block can
     * read the path.
     */
    fun uploadLog(url: String, taskId: String) {
        viewModelScope.launch {
            var tmpZipLogFile: String? = null
            val compressSuccess = withContext(Dispatchers.IO) {
                tmpZipLogFile = getTmpZipLogFile()
                LogZipper.zip(tmpZipLogFile)
            }
            // A failed zip posts code 1 with a fixed message and stops before any upload is tried.
            if (compressSuccess.not()) {
                uploadLogResult.postValue(UploadLogResultBean(code = 1, msg = "日志压缩失败", taskId = taskId))
                return@launch
            }
            CommonUtils.logInfo(logTag, "uploadLog compressSuccess = $compressSuccess")
            withContext(Dispatchers.IO) {
                try {
                    // Copied into a local val so the null check can smart-cast the captured var.
                    val zipFile = tmpZipLogFile
                    val response = if (zipFile != null) {
                        val mediaType = "multipart/form-data".toMediaTypeOrNull()
                        MultipartUploader.upload(mediaType, url, zipFile)
                    } else {
                        null
                    }
                    if (response == null || response.isSuccessful.not()) {
                        // On failure the message is the response body text. With no response at
                        // all, calling toString on the null body gives the literal "null".
                        uploadLogResult.postValue(UploadLogResultBean(1, response?.body?.string().toString(), taskId))
                    } else {
                        uploadLogResult.postValue(UploadLogResultBean(0, "", taskId))
                    }
                    CommonUtils.logInfo(logTag, "uploadLog response = $response")
                } catch (e: Throwable) {
                    CommonUtils.logError(logTag, "uploadLog failed", e)
                    // Any throwable from the upload, including one from reading the body, becomes
                    // code 1 with the exception text as the message.
                    uploadLogResult.postValue(UploadLogResultBean(code = 1, msg = e.toString(), taskId = taskId))
                }
                // the archive was made for this upload only
                tmpZipLogFile?.let { File(it).delete() }
            }
        }
    }
}
