/*
 * Fetches and resets employee Wi-Fi and wired passwords, and obtains a client certificate for
 * employee Wi-Fi. Most requests go through BaseViewModel's launch with a LiveData target.
 * getCertStatus and reset run their own coroutines in viewModelScope and catch errors themselves.
 * Certificate issue needs saveCsrInfo first, because applyCert reads the account it stored and
 * does nothing while that is null. wifiSetting and refreshPasswordResult come from the same
 * endpoint, so a screen tells a first load from a refresh by which LiveData it observes.
 */
package com.bytedance.topgo.viewmodel

import androidx.lifecycle.LiveData
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.network.BaseResponse
import android.util.Base64
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ApiService
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CertUtils
import unnamed.CommonUtils
import unnamed.EmployeeWifiCertResult
import unnamed.ResultCallback
import unnamed.ServiceLocator
import java.security.KeyPairGenerator
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.UUID

/** Employee Wi-Fi and wired LAN credentials: load them, reset a password, load them again. */
class EmployeeWifiViewModel(application: Application) : BaseViewModel(application) {
    val api by lazy { ServiceLocator.Companion.instance.create(ApiService::class.java) }

    val wifiSetting = MutableLiveData<WifiSettingBean>()
    val refreshPasswordResult = MutableLiveData<WifiSettingBean>()
    val resetResult = MutableLiveData<BaseResponse<*>>()
    val applyCertResult = MutableLiveData<EmployeeWifiCertResult>()
    private var csrAccount: String? = null

    /** Keeps the account that the next certificate request names. */
    fun saveCsrInfo(setting: WifiSettingBean.EmployeeSetting) {
        csrAccount = setting.account
    }

    /**
     * Only a response with non-null data reaches callback. A null data ends silently, and any
     * thrown error goes to onError instead.
     */
    fun getCertStatus(callback: ResultCallback<EmployeeWifiCertResult>, onError: (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                api.getWifiCert().data?.let { callback.onResult(it) }
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /**
     * A new RSA key and a PKCS#10 request for the saved account; the server signs it, and the key with
     * the issued certificate is kept as PKCS#12 (AppStore wifi_client_cert, its password wifi_client_cert_pwd).
     * force asks again when a certificate was issued before.
     */
    fun applyCert(force: Boolean) {
        // Without a prior saveCsrInfo there is no account to name in the request, so the call
        // returns before any key is generated.
        val account = csrAccount ?: return
        launch({
            // A fresh 2048-bit RSA pair is made on every call; only the CSR built from it goes
            // into the request body.
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
            val csr = Base64.encodeToString(CertUtils.createCsr(account, pair), Base64.NO_WRAP)
            val response = api.applyWifiCert(createJsonRequestBody(JSONObject().put("csr", csr).put("force", force).toString()))
            response.data?.cert?.let { cert ->
                val factory = CertificateFactory.getInstance("X.509")
                // The issued certificate comes first and the CA certificate second. listOfNotNull
                // drops a missing CA, so the chain may hold the leaf alone.
                val chain = listOfNotNull(cert, response.data?.caCert).map {
                    factory.generateCertificate(Base64.decode(it, Base64.DEFAULT).inputStream()) as X509Certificate
                }
                // A random UUID string protects the PKCS#12 blob and is stored under its own key
                // beside it, so a reader of the certificate needs both entries.
                val password = UUID.randomUUID().toString()
                AppStore.getInstance().putString("wifi_client_cert", CertUtils.createPkcs12(pair.private, chain.toTypedArray(), password))
                AppStore.getInstance().putString("wifi_client_cert_pwd", password)
            }
            // The response is the block's result even when no cert came back and nothing was
            // stored.
            response
        }, applyCertResult, showLoading = true, showErrorToast = true)
    }

    /**
     * Each call returns the same wifiSetting instance, so callers may observe either the return
     * value or the field.
     */
    fun getWifiSetting(showLoading: Boolean = false): LiveData<WifiSettingBean> {
        launch({ api.getWifiSetting() }, wifiSetting, showLoading = showLoading)
        return wifiSetting
    }

    fun refreshPassword() {
        launch({ api.getWifiSetting() }, refreshPasswordResult, showErrorToast = true)
    }

    fun resetEmployeePassword() = reset("employee")

    fun resetWiredPassword() = reset("wired")

    /**
     * kind is sent as given; this class passes only "employee" or "wired". Loading is shown before
     * the coroutine starts and dismissed in finally, so it ends on success and on failure alike.
     */
    private fun reset(kind: String) {
        showLoading()
        viewModelScope.launch {
            try {
                resetResult.value = api.resetWifiPassword(kind)
            } catch (e: Throwable) {
                CommonUtils.logError("EmployeeWifiViewModel", "reset $kind password error", e)
                handleNetworkError(e, true)
            } finally {
                dismissLoading()
            }
        }
    }
}
