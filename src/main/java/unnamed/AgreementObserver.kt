/*
 * Passes each emitted value, cast to AgreementBean, to the fragment's setAgreement; any other type
 * throws ClassCastException.
 */
package unnamed

import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.fragment.LoginAccountFirstFragment

class AgreementObserver<T>(val fragment: LoginAccountFirstFragment) : Observer<T> {
    override fun onChanged(t: T) {
        t as AgreementBean
        fragment.setAgreement(t)
    }

}
