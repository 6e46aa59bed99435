package unnamed;

import com.bytedance.topgo.bean.CSRFTokenBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LabInfoBean;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.bean.LoginResult;
import com.bytedance.topgo.bean.LoginSettingBean;
import com.bytedance.topgo.bean.LookUpBean;
import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.bean.PasswordChangeResultBean;
import com.bytedance.topgo.bean.SecurityConfig;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.bean.VerifyCodeResult;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.network.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Retrofit service. Each call returns an Observable, and most emit a BaseResponse wrapper holding
 * the typed payload.
 */
public interface ApiService {
    /**
     * Wrapped in Response, so a non-2xx status is emitted as a value with its code, not as an
     * error.
     */
    @GET("/api/ping")
    Observable<Response<String>> ping();

    /**
     * POST endpoints take a prebuilt RequestBody. The caller decides its content and media type.
     */
    @POST("/api/login")
    Observable<BaseResponse<LoginResult>> login(
            @Body RequestBody requestBody);

    @POST("/api/info/code/send")
    Observable<BaseResponse<MfaCodeResultBean>> sendInfoCode(
            @Body RequestBody requestBody);

    @POST("/api/info/change")
    Observable<BaseResponse<MfaCodeResultBean>> changeInfo(
            @Body RequestBody requestBody);


    @POST("/api/lookup")
    Observable<BaseResponse<LookUpBean>> lookup(
            @Body RequestBody requestBody);

    @POST("/api/login/code/send")
    Observable<BaseResponse<VerifyCodeResult>> sendLoginCode(
            @Body RequestBody requestBody);

    @POST("/api/login/code/verify")
    Observable<BaseResponse<VerifyCodeResult>> verifyLoginCode(
            @Body RequestBody requestBody);

    /**
     * Also wrapped in Response, so the HTTP status and headers of the user info call stay visible
     * to the caller.
     */
    @GET("/api/info/me")
    Observable<Response<BaseResponse<UserInfo>>> getUserInfo();


    /**
     * The payload is the list itself, with no paging fields.
     */
    @GET("/api/vpn/list")
    Observable<BaseResponse<List<VpnLocationBean.VpnDotBean>>> getVpnList();

    @GET("/api/tenant/config")
    Observable<BaseResponse<TenantConfigBean>> getTenantConfig();

    @GET("/api/setting")
    Observable<BaseResponse<VpnSettingBean>> getVpnSetting();


    /* ---------------------- 重置密码 ----------------------*/
    @POST("/api/password/set")
    Observable<BaseResponse<CommonStringResultBean>> setPassword(
            @Body RequestBody requestBody);

    @POST("/api/password/reset")
    Observable<BaseResponse<PasswordChangeResultBean>> resetPassword(
            @Body RequestBody requestBody);

    /* ---------------------- 反馈 ----------------------*/
    @Multipart
    @POST("/api/feedback")
    Observable<BaseResponse<String>> sendFeedback(
            @Part("success") RequestBody success,
            @Part("info") RequestBody info,
            @Part("result") RequestBody result,
            @Part("from") RequestBody from,
            @Part("user_feedback_content") RequestBody userFeedbackContent,
            @Part("diagnose") RequestBody diagnose,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part file);

    /* ---------------------- 日志 ----------------------*/
    @GET("/api/log/list")
    Observable<BaseResponse<LogListBean>> getLogList(@Query("limit") int limit,
                                                     @Query("offset") int offset,
                                                     @Query("start") int start,
                                                     @Query("end") int end);

    /* ---------------------- 实验室功能 ----------------------*/
    @GET("/api/lab")
    Observable<BaseResponse<List<LabInfoBean>>> getLab();

    /* ---------------------- MFA 验证 ----------------------*/
    @POST("/api/mfa/code/verify")
    Observable<BaseResponse<MfaCodeResultBean>> verifyMfaCode(@Body RequestBody requestBody);

    /**
     * Sending and verifying MFA codes both return MfaCodeResultBean.
     */
    @POST("/api/mfa/code/send")
    Observable<BaseResponse<MfaCodeResultBean>> sendMfaCode(@Body RequestBody requestBody);

    @GET("/api/login/setting")
    Observable<BaseResponse<LoginSettingBean>> getLoginSetting();

    @GET("/api/mfa/type")
    Observable<BaseResponse<MfaTypeBean>> getMfaType();

    //CSRFTOKEN
    @POST("api/token/verify/ensure")
    Observable<BaseResponse<CSRFTokenBean>> verifyCsrfToken(@Body RequestBody requestBody);

    /**
     * Like the ensure call above, these paths have no leading slash. Retrofit resolves them
     * relative to the base URL path, while "/api/..." paths replace that path.
     */
    @POST("api/token/verify/v2")
    Observable<BaseResponse<CommonStringResultBean>> verifyToken(@Body RequestBody requestBody);

    @POST("api/token/verify/cancel")
    Observable<BaseResponse<CommonStringResultBean>> cancelTokenVerify(@Body RequestBody requestBody);

    /**
     * Returns every security config entry in one list.
     */
    @GET("/api/security/config")
    Observable<BaseResponse<List<SecurityConfig>>> getSecurityConfig();

    /**
     * Reports go out as a caller-built body and return a plain string result.
     */
    @POST("/api/security/report")
    Observable<BaseResponse<CommonStringResultBean>> reportSecurity(@Body RequestBody requestBody);
}
