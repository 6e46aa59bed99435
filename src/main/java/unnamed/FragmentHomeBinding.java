/*
 * Holds the home page's views, each found by id once in the private constructor from the view that
 * inflate returns; the root stays a plain View. The fifteen fields fall into groups: greeting
 * texts, banner, toolbox, otp area, VPN controls, guest card, and the application list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.widget.HomeBannerLayout;
import com.bytedance.topgo.widget.HomeOtpLayout;
import com.nova.novalink.R;

/** View binding for res/layout/fragment_home.xml, the home page. */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView tvUserName;
  @NonNull public final TextView tvNotify;
  /**
   * Assigning to a field casts the found view. The XML element under each id must be this class or
   * a subclass, or construction throws ClassCastException.
   */
  @NonNull public final HomeBannerLayout banner;
  @NonNull public final RecyclerView rvToolbox;
  @NonNull public final ImageView ivOtpMore;
  @NonNull public final TextView tvOtpEmpty;
  @NonNull public final HomeOtpLayout otpLayout;
  /**
   * SwitchCompat comes from AppCompat, so a platform Switch under sw_vpn would fail that cast.
   */
  @NonNull public final SwitchCompat swVpn;
  @NonNull public final LinearLayout llVpnMode;
  @NonNull public final TextView tvVpnMode;
  @NonNull public final ImageView ivVpnNode;
  @NonNull public final TextView tvVpnNode;
  @NonNull public final TextView tvGuestCard;
  @NonNull public final TextView tvAppsAll;
  @NonNull public final RecyclerView rvApps;

  private FragmentHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    tvUserName = rootView.findViewById(R.id.tv_user_name);
    tvNotify = rootView.findViewById(R.id.tv_notify);
    banner = rootView.findViewById(R.id.banner);
    rvToolbox = rootView.findViewById(R.id.rv_toolbox);
    ivOtpMore = rootView.findViewById(R.id.iv_otp_more);
    tvOtpEmpty = rootView.findViewById(R.id.tv_otp_empty);
    otpLayout = rootView.findViewById(R.id.otp_layout);
    swVpn = rootView.findViewById(R.id.sw_vpn);
    llVpnMode = rootView.findViewById(R.id.ll_vpn_mode);
    tvVpnMode = rootView.findViewById(R.id.tv_vpn_mode);
    ivVpnNode = rootView.findViewById(R.id.iv_vpn_node);
    tvVpnNode = rootView.findViewById(R.id.tv_vpn_node);
    tvGuestCard = rootView.findViewById(R.id.tv_guest_card);
    tvAppsAll = rootView.findViewById(R.id.tv_apps_all);
    rvApps = rootView.findViewById(R.id.rv_apps);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to the inflater unchanged, and the constructor searches whatever view
    // the inflater returns.
    return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
  }
}
