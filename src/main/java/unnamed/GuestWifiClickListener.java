/*
 * Click listener for guest Wi-Fi records. type 0 copies the account and type 1 copies the
 * password. type 2 copies one formatted text with the Wi-Fi name, account and password. Each
 * action then shows a success toast from the application's strings. data must be a
 * GuestWifiRecordBean; fragment matters only for type 2 and may be of any type there.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment;
import com.nova.novalink.R;

public final class GuestWifiClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;
    public final Object fragment;

	@Override
	public final void onClick(View view) {
		switch (type) {
            case 0:
                ClipboardUtils.copy(((GuestWifiRecordBean) data).getAccount());
                CommonUtils.showToast(TopGoApplication.getInstance().getString(R.string.guest_wifi_account_copy_success), Toast.LENGTH_SHORT);
                break;
            case 1:
                ClipboardUtils.copy(((GuestWifiRecordBean) data).getPassword());
                CommonUtils.showToast(TopGoApplication.getInstance().getString(R.string.guest_wifi_password_copy_success), Toast.LENGTH_SHORT);
                break;
            case 2:
                // The three-element array fills the three format arguments of
                // guest_wifi_account_pwd_text in order: name, account, password.
                Object[] rep = new Object[3];
                String wifiName = ((GuestWifiRecordBean) data).getWifiName();
                // The record's own Wi-Fi name is the fallback. It is replaced only when fragment
                // is a GuestWifiNoInfoFragment whose view model holds a WifiSettingBean with a
                // non-null GuestSetting. For example, a record name "A" with a guest setting named
                // "B" copies "B".
                WifiSettingBean setting = fragment instanceof GuestWifiNoInfoFragment ? ((GuestWifiNoInfoFragment) fragment).getViewModel().getWifiSetting().getValue() : null;
                if (setting != null) {
                    WifiSettingBean.GuestSetting guestSetting = setting.getGuestSetting();
                    if (guestSetting != null) {
                        wifiName = guestSetting.getWifiName();
                    }
                }
                rep[0] = wifiName;
                rep[1] = ((GuestWifiRecordBean) data).getAccount();
                rep[2] = ((GuestWifiRecordBean) data).getPassword();
                ClipboardUtils.copy(TopGoApplication.getInstance().getString(R.string.guest_wifi_account_pwd_text, rep));
                CommonUtils.showToast(TopGoApplication.getInstance().getString(R.string.guest_wifi_account_pwd_copy_success), Toast.LENGTH_SHORT);
                break;
            default:
                // throw null raises a NullPointerException, so any type other than 0, 1 or 2 fails
                // at click time.
                throw null;
        }
	}

	public GuestWifiClickListener(int type, Object data, Object fragment) {
		this.type = type;
		this.data = data;
		this.fragment = fragment;
	}
}
