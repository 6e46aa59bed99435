package unnamed

import com.bytedance.topgo.bean.ActivateInfoBean
import com.bytedance.topgo.bean.UserPrivacyBean
import com.bytedance.topgo.network.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** Activation: the central service that turns a company code into its server, and a server's own check. */
interface ActivateApi {
    /** A company server's answer at <server>/api: code 0 or 101 means it is one. */
    @GET
    suspend fun getCorpInfo(@Url url: String): BaseResponse<Any?>

    /** {"code": company code} → the company's server. */
    @POST("api/activate/ping")
    fun ping(@Body body: RequestBody): Observable<BaseResponse<ActivateInfoBean>>

    @GET("api/activate/privacy")
    fun getUserPrivacy(@Query("scenario") scenario: String): Observable<BaseResponse<UserPrivacyBean>>
}
