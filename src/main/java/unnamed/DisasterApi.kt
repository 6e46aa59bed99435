/*
 * Retrofit service that fetches disaster info from a full URL given on each call, as a suspend
 * function.
 */
package unnamed

import com.bytedance.topgo.bean.DisasterInfoBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Url

interface DisasterApi {

    @GET
    suspend fun getDisasterInfo(@Url link: String):
            BaseResponse<DisasterInfoBean>
}
