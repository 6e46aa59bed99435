/*
 * Binds an already inflated guest Wi-Fi card. bind checks that the apply button, the scan button
 * and the Wi-Fi name text all exist under the given root, then wraps them with the root, cast to
 * LinearLayout, in a holder whose fields are final.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/guest_wifi_content.xml, the guest Wi-Fi card without records.
 */
public final class GuestWifiContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final TextView tvWifiName;

  private GuestWifiContentBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnScan, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnScan = btnScan;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiContentBinding bind(@NonNull View rootView) {
    // id always holds the id currently being tried, so when a lookup fails and the break skips the
    // return, the exception names that view. For example, a missing scan button leaves id at
    // R.id.btn_scan, and the message ends with its resource name in the form package:id/btn_scan.
    int id;
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }
      id = R.id.btn_scan;
      Button btnScan = rootView.findViewById(id);
      if (btnScan == null) {
        break missingId;
      }
      id = R.id.tv_wifi_name;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }
      return new GuestWifiContentBinding((LinearLayout) rootView, btnApply, btnScan, tvWifiName);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
