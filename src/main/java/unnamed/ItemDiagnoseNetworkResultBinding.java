/*
 * Binds an inflated network diagnosis row. bind looks up the logo, the detail text and the network
 * name under the root, in that order. Only when all three exist does it wrap them with the root,
 * cast to ConstraintLayout, in a holder whose fields are final; getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_diagnose_network_result.xml, a site row of the network diagnosis result.
 */
public final class ItemDiagnoseNetworkResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvNetworkName;

  private ItemDiagnoseNetworkResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLogo, @NonNull TextView tvDetail, @NonNull TextView tvNetworkName) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvDetail = tvDetail;
    this.tvNetworkName = tvNetworkName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiagnoseNetworkResultBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so a break out of missingId reaches the throw
    // holding the first missing view's id. If the logo and detail exist but tv_network_name does
    // not, the message names R.id.tv_network_name, which getResourceName turns into a
    // package:id/name string.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }
      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }
      id = R.id.tv_network_name;
      TextView tvNetworkName = rootView.findViewById(id);
      if (tvNetworkName == null) {
        break missingId;
      }
      return new ItemDiagnoseNetworkResultBinding((ConstraintLayout) rootView, ivLogo, tvDetail,
          tvNetworkName);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
