/*
 * Passes each CertAppliedBean update from a LiveData to HomeFragment.bindGuestCard.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.CertAppliedBean
import com.bytedance.topgo.fragment.HomeFragment

class CertAppliedObserver(val fragment: HomeFragment) : Observer<Any> {
    override fun onChanged(result: Any?) {
        // A null value passes through the nullable cast to bindGuestCard.
        val certAppliedBean = result as CertAppliedBean?
        fragment.bindGuestCard(certAppliedBean)
    }
}
