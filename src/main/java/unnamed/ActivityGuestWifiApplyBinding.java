package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/activity_guest_wifi_apply.xml, the guest Wi-Fi screen: title bar, error panel and the container of the guest fragments.
 * The caller finds the views and passes them in id order.
 */
public final class ActivityGuestWifiApplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final LayoutErrorBinding layoutError;

  @NonNull
  public final LayoutTitlebarBinding layoutTitlebar;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvMessageDes;

  public ActivityGuestWifiApplyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull FrameLayout layoutContainer, @NonNull LayoutErrorBinding layoutError,
      @NonNull LayoutTitlebarBinding layoutTitlebar, @NonNull TextView tvInvite,
      @NonNull TextView tvMessageDes) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.layoutContainer = layoutContainer;
    this.layoutError = layoutError;
    this.layoutTitlebar = layoutTitlebar;
    this.tvInvite = tvInvite;
    this.tvMessageDes = tvMessageDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
