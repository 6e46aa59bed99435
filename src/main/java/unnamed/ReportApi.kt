package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The device reports the main screen sends. */
interface ReportApi {
    @POST("/api/device/report")
    suspend fun reportDevice(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The device's internal address: {"ip"}. */
    @POST("/api/device/internal_ip")
    suspend fun reportInternalIp(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    @POST("/api/device/netstat")
    suspend fun reportNetstat(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The APM event log: {"events": [...]}; the answer is not read. */
    @POST("/api/emgr/client_monitor/events")
    suspend fun reportEvents(@Body body: RequestBody): BaseResponse<Any?>

    @POST("/api/device/status")
    suspend fun reportDeviceStatus(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    @POST("/api/device/log_collect")
    suspend fun reportLogCollect(@Body body: RequestBody): BaseResponse<CommonStringResultBean>
}
