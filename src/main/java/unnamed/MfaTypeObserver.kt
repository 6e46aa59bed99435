/*
 * Each time an MfaTypeBean arrives, navigates from the account security home to the MFA screen.
 * The fragment's issue string and the bean are passed in a Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.bean.MfaTypeBean
import com.bytedance.topgo.fragment.AccountSecurityHomeFragment
import com.nova.novalink.R

class MfaTypeObserver(private val fragment: AccountSecurityHomeFragment) : Observer<MfaTypeBean> {
    override fun onChanged(t: MfaTypeBean) {
        val bundle = Bundle()
        bundle.putString("issue", fragment.issue)
        // Stored as Serializable under "mfaType", so the destination must read it back with that
        // key.
        bundle.putSerializable(
            "mfaType",
            t
        )
        fragment.findNavController().navigate(R.id.action_accountHomeFragment_to_mfaFragment, bundle)
    }
}
