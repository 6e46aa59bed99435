/*
 * On any dialog button, whichever one the which value names, asks for the activity's permissions
 * through EasyPermissions with the cast rationale. The result returns to the activity under
 * request code 100.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.activity.CastSourceActivity
import com.nova.novalink.R
import pub.devrel.easypermissions.EasyPermissions

class CastPermissionClickListener(val activity: CastSourceActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        EasyPermissions.requestPermissions(
            activity,
            activity.getString(R.string.cast_permission_desc),
            100,
            *activity.permissions
        )
    }
}
