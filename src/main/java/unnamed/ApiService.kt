package unnamed

import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.TokenBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
import okhttp3.RequestBody

/**
 * Each suspend method returns the decoded body, and each Call method must be executed or enqueued
 * by the caller.
 */
interface ApiService {

    /**
     * 获取租户配置
     */
    @GET("/api/tenant/config")
    suspend fun getTenantConfig(): BaseResponse<TenantConfigBean>

    @GET("/api/info/me")
    suspend fun getUserInfo(): BaseResponse<UserInfo>

    /**
     * Same endpoint as getVpnSetting. The Response wrapper keeps the HTTP status and headers
     * visible to the caller.
     */
    @GET("/api/setting")
    suspend fun getVpnSettingResult(): Response<BaseResponse<VpnSettingBean?>>

    /**
     * Non-suspending form of the same request, for callers outside coroutines.
     */
    @GET("/api/setting")
    fun getVpnSetting(): Call<BaseResponse<VpnSettingBean?>>

    /**
     * The data is a bare list of dots, not a wrapper bean.
     */
    @GET("/api/vpn/list")
    suspend fun getVpnLocations(): BaseResponse<List<VpnLocationBean.VpnDotBean>>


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

    @GET("/api/v1/config/banner")
    suspend fun getBanners(): BaseResponse<BannerListBean>

    /**
     * Reports a banner click. The result body is left untyped.
     */
    @GET("/api/v1/config/banner/click")
    suspend fun clickBanner(@Query("link") link: String): BaseResponse<Any?>

    /**
     * Exchanges the ticket for callback data.
     */
    @GET("/api/tpscaslogin/callback/xiaomi")
    suspend fun xiaomiCallback(@Query("ticket") ticket: String): BaseResponse<MiCasCallbackBean>

    /**
     * Same POST as postOtp, returned as a Call for use outside coroutines.
     */
    @POST("/api/v2/p/otp")
    fun getOtp(): Call<BaseResponse<LoginResult>>

    /**
     * Suspending form of the same request.
     */
    @POST("/api/v2/p/otp")
    suspend fun postOtp(): BaseResponse<LoginResult>
}
