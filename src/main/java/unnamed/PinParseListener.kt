/*
 * Receives the result of parsing a PIN into ServiceInfo and updates shared CastSourceState before
 * notifying a listener.
 */
package unnamed

import com.byted.cast.common.api.pin.IServiceInfoParseListener
import com.byted.cast.common.source.ServiceInfo

class PinParseListener(val callback: ValueCallback<in ServiceInfo?>) :
        IServiceInfoParseListener {

    override fun onParseResult(resultCode: Int, serviceInfo: ServiceInfo?) {
        // The state is cleared and the service info stored for every result code, before any
        // listener runs.
        CastSourceState.parsing = false
        CommonUtils.logInfo("CastSourceManager", "parsePinToServiceInfo resultCode=$resultCode serviceInfo=$serviceInfo")
        CastSourceState.serviceInfo = serviceInfo
        // For result code 40007 the shared pinErrorListener gets true and the callback passed in
        // here is not called.
        if (resultCode == 40007) {
            CastSourceState.pinErrorListener?.onCallback(true)
        } else {
            callback.onCallback(serviceInfo)
        }
    }
}
