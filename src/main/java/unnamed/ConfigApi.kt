/*
 * Retrofit endpoints for mobile configuration: SDK settings, monitoring settings, the agreement
 * and the signed agreement list. Each is a suspend call wrapped in BaseResponse, and the leading
 * slash resolves each path against the host root of the base URL.
 */
package unnamed

import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.ApmConfigBean
import com.bytedance.topgo.bean.SdkConfigBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.GET

interface ConfigApi {

    @GET("/api/v1/config/mobile")
    suspend fun getSdkConfig(): BaseResponse<SdkConfigBean>

    @GET("/api/emgr/client_monitor/config")
    suspend fun getApmConfig(): BaseResponse<ApmConfigBean>

    @GET("/api/v1/config/agreement")
    suspend fun getAgreement(): BaseResponse<AgreementBean>

    @GET("/api/v2/agreement/signlist")
    suspend fun getSignList(): BaseResponse<AgreementBean>
}
