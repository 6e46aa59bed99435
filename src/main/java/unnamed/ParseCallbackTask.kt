package unnamed

import com.byted.cast.common.api.pin.IServiceInfoParseListener

/** Answers a parse asked before the SDK has initialized: no receiver. */
class ParseCallbackTask(val listener: IServiceInfoParseListener) : Runnable {
    override fun run() {
        listener.onParseResult(-1, null)
    }
}
