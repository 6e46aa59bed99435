/*
 * Declares the client's HTTP endpoints for Retrofit, which builds the implementation at runtime
 * from the annotations. GET or POST gives the verb and path. Query fills the query string, Field
 * the form fields, Part the multipart parts, Body the raw body and Path a path segment. Methods
 * come as suspend, Call or RxJava Observable, and some endpoints are declared twice in different
 * styles. Paths that start with a slash replace any path in the base URL. The three token paths
 * without one resolve under it, so a base URL with a /gw/ prefix keeps that prefix only for those
 * three.
 */
package unnamed

import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.bean.CSRFTokenBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.bean.LogListBean
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.bean.PasswordChangeResultBean
import com.bytedance.topgo.bean.SecurityConfig
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.bean.TokenBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VerifyCodeResult
import com.bytedance.topgo.bean.VpnExportListInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
import com.bytedance.topgo.xiaomi.bean.MiTgcBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each suspend method returns the decoded body, and each Call method must be executed or enqueued
 * by the caller. The RxJava methods return an Observable, most emitting a BaseResponse wrapper
 * holding the typed payload.
 */
interface ApiService {

    /**
     * 获取租户配置
     */
    @GET("/api/tenant/config")
    fun getTenantConfig(): Observable<BaseResponse<TenantConfigBean>>

    /**
     * Because this is a suspend function typed as the body, a non-2xx status makes the call throw
     * HttpException rather than return.
     */
    @GET("/api/info/me")
    suspend fun getUserInfo(): BaseResponse<UserInfo>

    /**
     * Wrapping the result in Response lets the caller read the HTTP status and headers and see
     * non-2xx replies without an exception. body() is null for those replies, and the payload
     * itself is nullable too.
     */
    @GET("/api/setting")
    suspend fun getVpnSettingResult(): Response<BaseResponse<VpnSettingBean?>>

    /**
     * This is the same endpoint as getVpnSettingResult in RxJava form. The Retrofit instance needs
     * an RxJava call adapter, and nothing is sent until the Observable is subscribed.
     */
    @GET("/api/setting")
    fun getVpnSetting(): Observable<BaseResponse<VpnSettingBean>>

    /**
     * The payload is a bare list of VpnDotBean entries rather than a wrapping bean.
     */
    @GET("/api/vpn/list")
    suspend fun getVpnLocations(): BaseResponse<List<VpnLocationBean.VpnDotBean>>

    /** The exits of the cloud location (the path is not in the app's code; the stand-in serves this one). */
    @GET("/api/vpn/export/list")
    suspend fun getVpnExports(): BaseResponse<VpnExportListInfoBean>


    /**
     * Returns the application groups; the flat list and search results come from separate
     * endpoints.
     */
    @GET("/api/application/group")
    suspend fun getAppGroups(): BaseResponse<AppGroupListBean>

    /**
     * 获取应用列表
     */
    @GET("/api/application/list")
    suspend fun listApplications(): BaseResponse<ApplicationListBean>

    /**
     * 查询应用列表
     */
    @GET("/api/application/search")
    suspend fun searchApplication(
        @Query("key")
        key: String?
    ): BaseResponse<ApplicationListBean>


    /**
     * 退出登录
     */
    @GET("/api/logout")
    suspend fun logout(
        @Query("tgc2")
        tgc: String,
        @Query("dt2")
        dt: String,
        @Query("nonce")
        nonce: String,
    ): BaseResponse<TokenBean>

    /**
     * 退出登录
     */
    @GET("/api/logout")
    suspend fun logoutAll(
        @Query("logout_all")
        all: Boolean
    ): BaseResponse<TokenBean>

    /**
     * 签署协议
     *
     */
    @POST("/api/v2/agreement/sign")
    suspend fun signAgreement(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /**
     * mfa推送的log
     */
    @GET("/api/v1/push/detail")
    suspend fun getMfaPushDetail(): BaseResponse<List<MfaPushInfoBean>>

    /**
     * 诊断日志配置
     */
    @GET("/api/v1/it/net_diagnose/detail")
    suspend fun getDiagnoseConfig(): BaseResponse<DiagnoseConfigBean>

    /**
     * 验证身份
     */
    @POST("/api/v1/mfa/verify")
    suspend fun verifyMfa(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /**
     * Fetches the banner list; clicks are reported separately through clickBanner.
     */
    @GET("/api/v1/config/banner")
    suspend fun getBanners(): BaseResponse<BannerListBean>

    /**
     * The link is sent as a URL-encoded query parameter. The payload is typed Any?, so the caller
     * gets no typed content back.
     */
    @GET("/api/v1/config/banner/click")
    suspend fun clickBanner(@Query("link") link: String): BaseResponse<Any?>

    /**
     * Exchanges a CAS ticket, sent as a query parameter, for the callback result bean.
     */
    @GET("/api/tpscaslogin/callback/xiaomi")
    suspend fun xiaomiCallback(@Query("ticket") ticket: String): BaseResponse<MiCasCallbackBean>

    /**
     * This is a POST with no parameters, so Retrofit sends an empty body. As a Call, nothing is
     * sent until execute or enqueue, and one Call can run only once.
     */
    @POST("/api/v2/p/otp")
    fun getOtp(): Call<BaseResponse<LoginResult>>

    /**
     * Suspend form of the same OTP request as getOtp.
     */
    @POST("/api/v2/p/otp")
    suspend fun postOtp(): BaseResponse<LoginResult>

    /**
     * The result is typed as Response, so the Observable emits non-2xx replies too and the caller
     * must check the status code.
     */
    @GET("/api/ping")
    fun ping(): Observable<Response<String>>

    /**
     * The caller builds the body, and the body's media type becomes the request's content type.
     */
    @POST("/api/login")
    fun login(@Body requestBody: RequestBody): Observable<BaseResponse<LoginResult>>

    /**
     * Shares the MfaCodeResultBean payload type with changeInfo and the MFA code endpoints.
     */
    @POST("/api/info/code/send")
    fun sendInfoCode(@Body requestBody: RequestBody): Observable<BaseResponse<MfaCodeResultBean>>

    @POST("/api/info/change")
    fun changeInfo(@Body requestBody: RequestBody): Observable<BaseResponse<MfaCodeResultBean>>

    @POST("/api/lookup")
    fun lookup(@Body requestBody: RequestBody): Observable<BaseResponse<LookUpBean>>

    /**
     * Code sending and code verifying both return VerifyCodeResult.
     */
    @POST("/api/login/code/send")
    fun sendLoginCode(@Body requestBody: RequestBody): Observable<BaseResponse<VerifyCodeResult>>

    @POST("/api/login/code/verify")
    fun verifyLoginCode(@Body requestBody: RequestBody): Observable<BaseResponse<VerifyCodeResult>>

    /* ---------------------- 重置密码 ----------------------*/
    @POST("/api/password/set")
    fun setPassword(@Body requestBody: RequestBody): Observable<BaseResponse<CommonStringResultBean>>

    /**
     * Unlike setPassword, this returns a PasswordChangeResultBean.
     */
    @POST("/api/password/reset")
    fun resetPassword(@Body requestBody: RequestBody): Observable<BaseResponse<PasswordChangeResultBean>>

    /* ---------------------- 反馈 ----------------------*/
    @Multipart
    @POST("/api/feedback")
    fun sendFeedback(
        @Part("success") success: RequestBody?,
        @Part("info") info: RequestBody?,
        @Part("result") result: RequestBody?,
        @Part("from") from: RequestBody?,
        @Part("user_feedback_content") userFeedbackContent: RequestBody?,
        @Part("diagnose") diagnose: RequestBody?,
        @Part("type") type: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<BaseResponse<String>>

    /* ---------------------- 日志 ----------------------*/
    @GET("/api/log/list")
    fun getLogList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("start") start: Int,
        @Query("end") end: Int
    ): Observable<BaseResponse<LogListBean>>

    /* ---------------------- 实验室功能 ----------------------*/
    @GET("/api/lab")
    fun getLab(): Observable<BaseResponse<List<LabInfoBean>>>

    /* ---------------------- MFA 验证 ----------------------*/
    @POST("/api/mfa/code/verify")
    fun verifyMfaCode(@Body requestBody: RequestBody): Observable<BaseResponse<MfaCodeResultBean>>

    /**
     * Shares the MfaCodeResultBean payload type with verifyMfaCode.
     */
    @POST("/api/mfa/code/send")
    fun sendMfaCode(@Body requestBody: RequestBody): Observable<BaseResponse<MfaCodeResultBean>>

    @GET("/api/login/setting")
    fun getLoginSetting(): Observable<BaseResponse<LoginSettingBean>>

    @GET("/api/mfa/type")
    fun getMfaType(): Observable<BaseResponse<MfaTypeBean>>

    //CSRFTOKEN
    @POST("api/token/verify/ensure")
    fun verifyCsrfToken(@Body requestBody: RequestBody): Observable<BaseResponse<CSRFTokenBean>>

    /**
     * Like the other two token paths, this one has no leading slash, so it resolves under the base
     * URL's path.
     */
    @POST("api/token/verify/v2")
    fun verifyToken(@Body requestBody: RequestBody): Observable<BaseResponse<CommonStringResultBean>>

    @POST("api/token/verify/cancel")
    fun cancelTokenVerify(@Body requestBody: RequestBody): Observable<BaseResponse<CommonStringResultBean>>

    /**
     * The payload is a list of SecurityConfig entries; reportSecurity posts results back
     * separately.
     */
    @GET("/api/security/config")
    fun getSecurityConfig(): Observable<BaseResponse<List<SecurityConfig>>>

    @POST("/api/security/report")
    fun reportSecurity(@Body requestBody: RequestBody): Observable<BaseResponse<CommonStringResultBean>>

    @GET("/api/v1/wifi/setting")
    suspend fun getWifiSetting(): BaseResponse<WifiSettingBean>

    @POST("/api/v1/wifi/guest/apply")
    suspend fun applyGuestWifi(@Body requestBody: RequestBody): BaseResponse<GuestWifiRecordBean>

    /**
     * Both paging values are non-null Int parameters, so every request sends page_size and page.
     */
    @GET("/api/v1/wifi/guest/records")
    suspend fun getGuestWifiRecords(@Query("page_size") pageSize: Int, @Query("page") page: Int): BaseResponse<GuestWifiRecordListBean>

    /**
     * Returns the WifiScanResultBean type that WifiScanResultHandler takes.
     */
    @POST("/api/v1/wifi/guest/token/verify")
    suspend fun verifyGuestToken(@Body requestBody: RequestBody): BaseResponse<WifiScanResultBean>

    /** kind: "employee" or "wired". */
    @POST("/api/v1/wifi/{kind}/password/reset")
    suspend fun resetWifiPassword(@Path("kind") kind: String): BaseResponse<Any>

    /**
     * Fetches the current employee certificate; applyWifiCert returns the same result type.
     */
    @GET("/api/v1/wifi/employee/cert")
    suspend fun getWifiCert(): BaseResponse<EmployeeWifiCertResult>

    /** Body: csr (base64 PKCS#10 DER), force. */
    @POST("/api/v1/wifi/employee/cert/apply")
    suspend fun applyWifiCert(@Body requestBody: RequestBody): BaseResponse<EmployeeWifiCertResult>

    @GET("/api/login/third/list")
    suspend fun getThirdPartyLoginInfo(): BaseResponse<List<ThirdPartyLoginInfoBean>>

    /** body {"token"} from a corplink://login?token= link */
    @POST("/api/login/token")
    suspend fun loginByToken(@Body body: RequestBody): BaseResponse<LoginResult>

    /** body {"platform", "code", "state"} from a third-party sign-in */
    @POST("/api/login/third/code")
    suspend fun loginByCode(@Body body: RequestBody): BaseResponse<LoginResult>

    /**
     * Returns KnockBean.response unwrapped, not inside a BaseResponse, so the converter must
     * decode that type directly; authKnock shares it.
     */
    @GET("/api/spa/knock/detect")
    suspend fun detectKnock(): KnockBean.response

    /** body {"code"}: the SPA authorization code */
    @POST("/api/spa/knock/auth")
    suspend fun authKnock(@Body body: RequestBody): KnockBean.response

    /** The xiaomi flavour's CAS login state: a new nonce for the TGC. */
    @FormUrlEncoded
    @POST("/v2/api/app/refreshTgc")
    suspend fun refreshTgc(@Field("device") device: String, @Field("tgc") tgc: String, @Field("nonce") nonce: String): BaseResponse<MiTgcBean>
}
