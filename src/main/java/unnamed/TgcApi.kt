package unnamed

import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.xiaomi.bean.MiTgcBean

/**
@Description: 刷新 tgc 与生成子 tgc
 */
interface TgcApi {
    /**
     * Both calls take the same four strings and return MiTgcBean inside BaseResponse; only the
     * path differs.
     */
    @gs1
    @qs1("/v2/api/app/refreshTgc")
    suspend fun refreshTgc(@es1("device") device: String, @es1("tgc") tgc: String,@es1("nonce") nonce: String, @es1("service") service: String): BaseResponse<MiTgcBean>

    @gs1
    @qs1("/v2/api/app/generateSubTgc")
    suspend fun generateSubTgc(@es1("device") device: String, @es1("tgc") tgc: String,@es1("nonce") nonce: String, @es1("service") service: String): BaseResponse<MiTgcBean>
}
