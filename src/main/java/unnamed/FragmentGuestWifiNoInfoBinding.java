package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/fragment_guest_wifi_no_info.xml, the guest Wi-Fi page shown without records.
 * The caller finds the views and passes them in id order.
 */
public final class FragmentGuestWifiNoInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final GuestWifiContentBinding layoutContent;

  public FragmentGuestWifiNoInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWatermark, @NonNull GuestWifiContentBinding layoutContent) {
    this.rootView = rootView;
    this.ivWatermark = ivWatermark;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
