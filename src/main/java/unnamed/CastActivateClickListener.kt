/*
 * Checks the cast-activation form on click and, when a device name, a selected room id, the device
 * serial and the MAC are all present, shows loading and asks the cast view model to bind the
 * device to that room. A missing name gets its own toast, and any other missing value gets a
 * shared toast. In both cases the click ends there. Failures from the bind go to an
 * ActivateCastErrorHandler built from the same serial, room, activity and name.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.bytedance.topgo.activity.CastActivateActivity
import com.nova.novalink.R

class CastActivateClickListener(
    private val activity: CastActivateActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val deviceName = TextHelper.getEditTextValue(activity.binding.tvDeviceNameInfo, "mBinding.tvDeviceNameInfo")
        if (TextUtils.isEmpty(deviceName)) {
            CommonUtils.showToast(R.string.cast_activate_tips_name_none)
            return
        }
        val roomId = activity.selectedRoom?.id
        val sn = activity.deviceSn
        if (roomId == null || sn == null) {
            CommonUtils.showToast(R.string.cast_activate_tips_none)
            return
        }
        val mac = activity.deviceMac
        if (mac == null) {
            CommonUtils.showToast(R.string.cast_activate_tips_none)
            return
        }
        activity.showLoading()
        activity.getCastViewModel().bindToRoom(
            roomId,
            sn,
            mac,
            deviceName,
            ActivateCastErrorHandler(sn, roomId, activity, deviceName)
        )
    }
}
