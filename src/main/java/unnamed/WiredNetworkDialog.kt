/*
 * Builds a plain alert dialog titled with the wired network heading, whose message is the account
 * of mWifiSetting's wired setting and whose negative button only cancels. onCreateDialog reads
 * mWifiSetting, mActivity and mapType once, so callers must set them before the dialog is shown.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.bytedance.topgo.activity.WiredLanActivity
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R

/**
 * The wired network's credentials in a dialog; from the wired screen it offers the password reset
 * (WiredPasswordResetListener). SHOW_MAP shows the credentials alone.
 */
class WiredNetworkDialog : DialogFragment() {
    var mWifiSetting: WifiSettingBean? = null
    var mActivity: Activity? = null
    var mapType = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val setting = mWifiSetting?.wiredSetting
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.wired_network_title)
            .setMessage(setting?.account)
            .setNegativeButton(android.R.string.cancel, null)
        val activity = mActivity
        // The reset button appears only when mapType is not SHOW_MAP and the activity is a
        // WiredLanActivity. The default mapType of 0 with that activity gets it; SHOW_MAP (1),
        // another activity or a null mActivity gets cancel alone.
        if (mapType != SHOW_MAP && activity is WiredLanActivity) {
            builder.setPositiveButton(R.string.apps_tips_reset_pwd, WiredPasswordResetListener(activity))
        }
        return builder.create()
    }

    companion object {
        const val SHOW_MAP = 1
    }
}
