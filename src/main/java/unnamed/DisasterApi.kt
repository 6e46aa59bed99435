package unnamed

import com.bytedance.topgo.bean.DisasterInfoBean
import com.bytedance.topgo.network.BaseResponse

interface DisasterApi {

    /**
     * A suspend function, so it can only be called from a coroutine.
     */
    @hs1
    suspend fun getDisasterInfo(@at1 link: String):
            BaseResponse<DisasterInfoBean>
}
