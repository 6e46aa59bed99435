package unnamed

import com.bytedance.topgo.bean.protobuf.KnockBean

/** Keeps the last SPA knock detect answer until reset (LoginActivity resets it 10 s after a detect). */
class KnockManager {
    var detectResp: KnockBean.response? = null

    fun reset() {
        detectResp = null
    }

    companion object {
        @JvmField
        val shared = KnockManager()
    }
}
