/*
 * Retrofit endpoints that refresh a tgc and generate a sub-tgc. Each one is a form-encoded POST of
 * the same four fields and returns BaseResponse<MiTgcBean>.
 */
package unnamed

import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import com.bytedance.topgo.xiaomi.bean.MiTgcBean

/**
@Description: 刷新 tgc 与生成子 tgc
 */
interface TgcApi {
    /**
     * These are suspend functions, so callers must invoke them from a coroutine.
     */
    @FormUrlEncoded
    @POST("/v2/api/app/refreshTgc")
    suspend fun refreshTgc(@Field("device") device: String, @Field("tgc") tgc: String,@Field("nonce") nonce: String, @Field("service") service: String): BaseResponse<MiTgcBean>

    @FormUrlEncoded
    @POST("/v2/api/app/generateSubTgc")
    suspend fun generateSubTgc(@Field("device") device: String, @Field("tgc") tgc: String,@Field("nonce") nonce: String, @Field("service") service: String): BaseResponse<MiTgcBean>
}
