package unnamed

import android.content.Intent
import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.GuestWifiPasswordActivity
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment

/** An applied guest account is shown on the password screen, with the network's name and period. */
class NoInfoApplyResultObserver(val fragment: GuestWifiNoInfoFragment) : Observer<GuestWifiRecordBean?> {
    override fun onChanged(record: GuestWifiRecordBean?) {
        if (record == null) return
        val guestSetting = fragment.getViewModel().wifiSetting.value?.guestSetting
        record.period = guestSetting?.expiration
        record.wifiName = guestSetting?.wifiName
        fragment.startActivity(Intent(fragment.activity, GuestWifiPasswordActivity::class.java).putExtra("guest_wifi_pwd", record))
    }
}
