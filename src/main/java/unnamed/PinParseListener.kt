package unnamed

import com.byted.cast.common.api.pin.IServiceInfoParseListener
import com.byted.cast.common.source.ServiceInfo

class PinParseListener(val callback: Callback2<ServiceInfo?>) :
        IServiceInfoParseListener {

    /**
     * The loading flag and pinServiceInfo are set for every result code. Code 40007 goes only to
     * pinErrorListener, which is skipped if null. Any other code reaches callback, even when
     * serviceInfo is null.
     */
    override fun onParseResult(resultCode: Int, serviceInfo: ServiceInfo?) {
        CastSourceManager.isLoadingPin = false
        logInfo("CastSourceManager", "parsePinToServiceInfo resultCode=$resultCode serviceInfo=$serviceInfo")
        CastSourceManager.pinServiceInfo = serviceInfo
        if (resultCode == 40007) {
            CastSourceManager.pinErrorListener?.onCallback(true)
        } else {
            callback.onCallback(serviceInfo)
        }
    }
}
