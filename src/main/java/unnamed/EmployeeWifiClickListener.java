/*
 * Click listener whose type code chooses an action on the employee Wi-Fi password screen, with
 * data and fragment cast to match that action. Types 0 and 3 copy a string and show the account or
 * password success toast. Type 1 shows a dialog naming an EmployeeSetting's admin user, and type 2
 * toggles password visibility.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.fragment.EmployeeWifiPwdFragment;
import com.nova.novalink.R;

public final class EmployeeWifiClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;
    public final Object fragment;
    public final Object extra;

	@Override
	public final void onClick(View view) {
		// The cast types must match the type code: data is a String for 0, 2 and 3 and an
		// EmployeeSetting for 1, and fragment is always an EmployeeWifiPwdFragment. Otherwise the
		// click throws ClassCastException.
		switch (type) {
            case 0:
                ClipboardUtils.copy((String) data);
                CommonUtils.showToast(((EmployeeWifiPwdFragment) fragment).getString(R.string.guest_wifi_account_copy_success), Toast.LENGTH_SHORT);
                break;
            case 1:
                CommonUtils.showMessage(((EmployeeWifiPwdFragment) fragment).getActivity(), ((EmployeeWifiPwdFragment) fragment).getString(R.string.wifi_hide_password_tips, ((WifiSettingBean.EmployeeSetting) data).getAdminUserName()), null, null);
                break;
            case 2:
                ((EmployeeWifiPwdFragment) fragment).passwordVisible = !((EmployeeWifiPwdFragment) fragment).passwordVisible;
                ((EmployeeWifiPwdFragment) fragment).refreshPassword((String) data);
                break;
            case 3:
                ClipboardUtils.copy((String) data);
                CommonUtils.showToast(((EmployeeWifiPwdFragment) fragment).getString(R.string.guest_wifi_password_copy_success), Toast.LENGTH_SHORT);
                break;
            default:
                // throw null raises a NullPointerException, so any type other than 0 to 3 fails at
                // click time.
                throw null;
        }
	}

	public EmployeeWifiClickListener(int type, Object data, Object fragment, Object extra) {
		this.type = type;
		this.data = data;
		this.fragment = fragment;
		this.extra = extra;
	}
}
