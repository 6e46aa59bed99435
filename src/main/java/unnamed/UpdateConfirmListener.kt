package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.service.UpgradeVersionService

/**
 * "Upgrade" on the about screen's prompt: the progress dialog opens and the package is downloaded;
 * the screen hears the progress, the failure or the install through its events.
 */
class UpdateConfirmListener(
    private val activity: AboutActivity,
    private val update: VpnSettingBean.UpdateInfo,
    private val setting: VpnSettingBean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.progressDialog = ProgressDialog.Builder(activity).apply { cancelable = !update.mustUpgrade }.build()
        activity.progressDialog?.show()
        UpgradeVersionService.download(activity, setting)
    }
}
