/*
 * Retrofit service for multi-factor authentication. It fetches the MFA types for a scene, then
 * sends and verifies codes from caller-built request bodies, with each reply wrapped in
 * BaseResponse.
 */
package unnamed

import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MfaApi {

    @GET("/api/mfa/type")
    suspend fun getMfaType(@Query("mfa_scene") mfaScene: String): BaseResponse<MfaTypeBean>

    @POST("/api/mfa/code/send")
    suspend fun sendMfaCode(@Body body: RequestBody): BaseResponse<MfaCodeResultBean>

    @POST("/api/mfa/code/verify")
    suspend fun verifyMfaCode(@Body body: RequestBody): BaseResponse<MfaCodeResultBean>
}
