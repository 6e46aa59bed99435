/*
 * For each emitted VpnExportListInfoBean, hides the fragment's loading indicator first, then
 * passes the bean's exports to setExports.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.VpnExportListInfoBean
import com.bytedance.topgo.fragment.VpnSettingFragment

class VpnExportListObserver<T>(val fragment: VpnSettingFragment) : Observer<T> {
    override fun onChanged(t: T) {
        t as VpnExportListInfoBean
        fragment.hideLoading()
        fragment.setExports(t.exports)
    }
}
