package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.VpnSettingBean

/** "Upgrade" on the upgrade prompt: the new package's url is opened for download. */
class UpgradeConfirmListener(private val activity: MainActivity, private val setting: VpnSettingBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.upgradePromptDialog = null
        setting.url?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }
}
