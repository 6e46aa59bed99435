/*
 * Stores a result delivered through ResultCallback as the fragment's certResult, casting it to
 * EmployeeWifiCertResult.
 */
package unnamed

import com.bytedance.topgo.fragment.EmployeeWifiCertFragment

class EmployeeWifiCertResultCallback<T>(val fragment: EmployeeWifiCertFragment) :
        ResultCallback<T> {
    override fun onResult(t: T) {
        fragment.certResult = t as EmployeeWifiCertResult
    }
}
