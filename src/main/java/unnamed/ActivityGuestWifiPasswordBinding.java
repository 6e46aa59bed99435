package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/activity_guest_wifi_password.xml, the guest Wi-Fi password screen.
 * The caller finds the views and passes them in id order.
 */
public final class ActivityGuestWifiPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LayoutContentBinding layoutContent;

  @NonNull
  public final LayoutTitlebarBinding layoutTitlebar;

  public ActivityGuestWifiPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivWatermark,
      @NonNull LayoutContentBinding layoutContent, @NonNull LayoutTitlebarBinding layoutTitlebar) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivWatermark = ivWatermark;
    this.layoutContent = layoutContent;
    this.layoutTitlebar = layoutTitlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
