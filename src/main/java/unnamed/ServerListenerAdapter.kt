package unnamed

import com.byted.cast.common.source.IServerListener
import com.byted.cast.common.source.ServiceInfo

/** Hands a source's connection events to the reporter's server listener. */
class ServerListenerAdapter(val reporter: CastReporter) : IServerListener {
    override fun onConnect(info: ServiceInfo?, code: Int) {
        reporter.serverListener?.onConnect(info, code)
    }

    override fun onDisconnect(info: ServiceInfo?, code: Int, extra: Int) {
        reporter.serverListener?.onDisconnect(info, code, extra)
    }
}
