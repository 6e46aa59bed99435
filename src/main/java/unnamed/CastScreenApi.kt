package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody

interface CastScreenApi {
    /**
     * Both endpoints are suspend calls that return their payload wrapped in BaseResponse.
     */
    @hs1("/api/emgr/cast_screen/room")
    suspend fun fetchConferenceRoom():BaseResponse<ConferenceRoomBean>

    @qs1("/api/emgr/cast_screen/bind")
    suspend fun bindCastScreen(@cs1 body: RequestBody): BaseResponse<CommonStringResultBean>
}
