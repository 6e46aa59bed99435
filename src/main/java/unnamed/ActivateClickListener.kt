/*
 * Completes activation on click. It shows a success toast and saves the bean's host, name, backup
 * domain and flags to AppStore, along with the entered code. It then stores a self-signed
 * certificate if one is enabled, opens the login screen and finishes the activation screen.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.LoginActivity
import com.bytedance.topgo.bean.ActivateInfoBean
import com.nova.novalink.R

class ActivateClickListener(val activity: ActivateActivity, val bean: ActivateInfoBean) : ViewEventHandler() {
    override fun onClick(v: View) {
        CommonUtils.showToast(R.string.activate_success)
        AppStore.getInstance().putString("activate_host", bean.domain)
        AppStore.getInstance().putString("activate_name", bean.name)
        // The code is read from the activity's text field at click time, not from the bean.
        AppStore.getInstance().putString("activate_code", ActivateActivity.getBinding(activity).etActivate.text.toString())
        AppStore.getInstance().putString("activate_backup_domain", bean.backupDomain)
        AppStore.getInstance().putBoolean("activate_enable_backup_domain", bean.enableBackupDomain)
        AppStore.getInstance().putBoolean("activate_spa_enable", bean.spaEnable)
        if (bean.enableSelfSigned && !TextUtils.isEmpty(bean.cert)) {
            try {
                // Keeps the text from the PEM header onward, so any leading text is dropped. If
                // the header is absent, indexOf returns -1, substring throws, and the error is
                // logged instead of saving a certificate.
                val s = bean.cert.substring(bean.cert.indexOf("-----BEGIN CERTIFICATE-----"))
                AppStore.getInstance().putString("self_signed_cert", s)
            } catch (e: Exception) {
                CommonUtils.logError("ActivateActivity", e.message, e)
            }
        }
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        // Finishing removes the activation screen from the back stack, so returning from login
        // does not land on it.
        activity.finish()
    }

    override fun onAltClick(v: View) {
    }
}
