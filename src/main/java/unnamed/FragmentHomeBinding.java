package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.widget.HomeOtpLayout;
import com.nova.novalink.R;

/** View binding for res/layout/fragment_home.xml, the home page. */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView tvUserName;
  @NonNull public final HomeOtpLayout otpLayout;
  @NonNull public final SwitchCompat swVpn;
  @NonNull public final LinearLayout llApps;

  private FragmentHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tvUserName = rootView.findViewById(R.id.tv_user_name);
    otpLayout = rootView.findViewById(R.id.otp_layout);
    swVpn = rootView.findViewById(R.id.sw_vpn);
    llApps = rootView.findViewById(R.id.ll_apps);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
  }
}
