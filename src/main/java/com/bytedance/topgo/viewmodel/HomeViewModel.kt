/*
 * Backs the home screen with user info, apps, banners, labs, tenant config, VPN settings and OTP
 * data. Simple loads go through BaseViewModel's launch into LiveResult holders. Labs and tenant
 * config use RequestExecutor with a LoadCallback. The settings call runs on Dispatchers.IO so that
 * the whole Retrofit Response can be kept. Scanned otpauth URIs are saved both to the OTP account
 * database and to the OTP preferences, and the outcome is posted to otpAddResult.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.TopGoApplication
import com.nova.novalink.R
import com.tencent.mmkv.MMKV
import com.bytedance.topgo.base.otp.AccountDb
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.MfaTypeBean
import unnamed.MfaApi
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.network.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import unnamed.AccountDbProvider
import unnamed.ApiService
import unnamed.LiveResult
import unnamed.LoadCallback
import unnamed.RequestExecutor
import unnamed.ServiceLocator
import unnamed.BaseViewModel
import unnamed.OtpPreferences
import unnamed.OtpUriParser
import unnamed.VpnSelectedPreference

class HomeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first use and then kept, unlike a getter that would create a new service on each
     * access.
     */
    val api by lazy { ServiceLocator.instance.create(ApiService::class.java) }
    val userInfo = LiveResult<UserInfo>()
    val labList = LiveResult<List<LabInfoBean>>()
    val appGroups = LiveResult<AppGroupListBean>()
    val banner = LiveResult<BannerListBean>()
    val otpInfo = LiveResult<LoginResult>()
    val tenantConfigInfo = LiveResult<TenantConfigBean>()
    val settingInfo = LiveResult<VpnSettingBean?>()
    /** The whole settings response: its Date header gives the OTP time offset. */
    val settingAndOtpTime = LiveResult<Response<BaseResponse<VpnSettingBean?>>>()
    var isVpnOn = false
    /** The tenant allows only the split VPN mode. */
    var vpnSplitOnly = false
    /** The tenant's VPN switch and the VPN's stored status, as the settings answer them. */
    val vpnEnable = MutableLiveData<Boolean>()
    val vpnStatus = MutableLiveData<Int>()
    /**
     * Read once, when the view model is created; later changes to the preference are not seen
     * unless this field is reassigned.
     */
    var currentVpnMode = VpnSelectedPreference.getMode().mode

    fun requestUserInfo() = launch({ api.getUserInfo() }, userInfo)

    fun getApps() = launch({ api.getAppGroups() }, appGroups)

    fun requestBanner() = launch({ api.getBanners() }, banner)

    fun getOtp() = launch({ api.postOtp() }, otpInfo)

    /** The server's answer to a banner click report (nobody reads it). */
    val bannerClick = LiveResult<Any?>()

    fun reportClickBanner(link: String) = launch({ api.clickBanner(link) }, bannerClick)

    val mfaType = LiveResult<MfaTypeBean>()

    fun getMfaType(scene: String) = launch({ ServiceLocator.instance.create(MfaApi::class.java).getMfaType(scene) }, mfaType)

    fun requestLabList() {
        RequestExecutor.execute(api.getLab(), object : LoadCallback<List<LabInfoBean>?>(this) {
            // A null list is posted as an empty list, so a success never leaves observers with
            // null.
            override fun loadSuccess(result: List<LabInfoBean>?) { labList.value = result ?: emptyList() }
            override fun loadFail(throwable: Throwable) { handleNetworkError(throwable, false) }
        })
    }

    fun getTenantConfig() {
        RequestExecutor.execute(api.getTenantConfig(), object : LoadCallback<TenantConfigBean?>(this) {
            // A null config is dropped, which leaves the previous value in place.
            override fun loadSuccess(result: TenantConfigBean?) { result?.let { tenantConfigInfo.value = it } }
            override fun loadFail(throwable: Throwable) { handleNetworkError(throwable, false) }
        })
    }

    fun refreshSettingAndOTPTime() {
        viewModelScope.launch {
            try {
                // The request runs on the IO dispatcher, and the assignment happens back on
                // viewModelScope's main dispatcher after withContext returns.
                settingAndOtpTime.value = withContext(Dispatchers.IO) { api.getVpnSettingResult() }
            } catch (e: Throwable) {
                handleNetworkError(e, false)
            }
        }
    }


    /** "success" when an added otpauth URI became an account, else the message to show. */
    val otpAddResult = MutableLiveData<String>()

    /**
     * Saves an added (scanned) time-based otpauth URI as an account at order, unless its secret is
     * stored already, and keeps the URI in the user's OTP preferences.
     */
    fun saveCustomOtpUrl(otpUrl: String, order: Int) {
        // The whole string is decoded before parsing, so percent-encoded query values such as the
        // secret are read in plain form; name and issuer come from the raw string instead.
        val uri = Uri.parse(Uri.decode(otpUrl))
        val name = OtpUriParser.getAccountName(otpUrl)
        // Only totp URIs yield a secret. An hotp URI, or any other scheme, leaves it null and ends
        // in the not-supported message.
        val secret = if (otpUrl.startsWith("otpauth://totp/")) uri.getQueryParameter("secret") else null
        if (name == null || secret.isNullOrEmpty()) {
            otpAddResult.postValue(getApplication<Application>().getString(R.string.otp_not_support))
            return
        }
        val db = AccountDbProvider.getAccountDb()
        // Looks for an account with the same secret. A duplicate is not saved again, but its URI
        // can still be added to the preferences below.
        val cursor = db.database.query("accounts", null, "secret = ?", arrayOf(secret), null, null, null)
        val stored = !AccountDb.isCursorEmpty(cursor)
        AccountDb.closeCursor(cursor)
        if (!stored) {
            // algorithm, digits and period are passed as the raw query strings, which are null
            // when the URI lacks them.
            db.saveAccount(
                OtpUriParser.getIssuer(otpUrl)?.trim(), name, secret, uri.getQueryParameter("algorithm"), 0, order,
                uri.getQueryParameter("digits"), uri.getQueryParameter("period")
            )
        }
        val prefs = OtpPreferences()
        val urls = prefs.getOtpUrls()
        // "success" is posted only when the URI is new to the list. A URI already there posts
        // nothing, so the observer hears neither success nor failure.
        if (!urls.contains(otpUrl)) {
            urls.add(otpUrl)
            // The URL list is stored as JSON, and the count is read back from the database so that
            // it includes an account saved just above.
            prefs.mmkv.putString(prefs.urlsKey, TopGoApplication.getGson().toJson(urls))
            prefs.mmkv.putInt(prefs.countKey, db.getAccountCount())
            otpAddResult.postValue("success")
        }
    }

    companion object {
        /** Server clock minus local clock in ms; kept in multi_process_kv so the widget has it too. */
        @JvmStatic
        var timeDiff: Long = MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).decodeLong("otp_time_diff", 0)
    }
}
