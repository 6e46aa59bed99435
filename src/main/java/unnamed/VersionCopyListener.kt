/*
 * Dialog button handler that copies the setting's version string to the clipboard when clicked.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.bean.VpnSettingBean

class VersionCopyListener(@JvmField val setting: VpnSettingBean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        ClipboardUtils.copy(setting.versionStr)
    }
}
