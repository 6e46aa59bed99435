package unnamed

import com.bytedance.topgo.xiaomi.MiWebViewActivity

/** The sub-TGC for the page could not be had (false): the page shows the network error. */
class SubTgcCallback(private val activity: MiWebViewActivity) : ValueCallback<Boolean> {
    override fun onCallback(param: Boolean) {
        if (!param) activity.showNetError()
    }
}
