package unnamed

import com.byted.cast.common.api.pin.IServiceInfoParseListener
import com.byted.cast.common.source.ByteCastSourceImpl

/** Resolves a cast code into its receiver on the SDK's thread. */
class ParseConnectTask(
    val impl: ByteCastSourceImpl,
    val code: String,
    val listener: IServiceInfoParseListener,
) : Runnable {
    override fun run() {
        impl.parsePin(code, listener)
    }
}
