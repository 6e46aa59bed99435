/*
 * Declares suspending Retrofit calls for screen casting: a GET fetches the conference room, and a
 * POST sends a caller-built request body to bind casting.
 */
package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import okhttp3.RequestBody

interface CastScreenApi {
    @GET("/api/emgr/cast_screen/room")
    suspend fun fetchConferenceRoom():BaseResponse<ConferenceRoomBean>

    @POST("/api/emgr/cast_screen/bind")
    suspend fun bindCastScreen(@Body body: RequestBody): BaseResponse<CommonStringResultBean>
}
