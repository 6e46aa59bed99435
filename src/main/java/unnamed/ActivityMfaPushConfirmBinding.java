package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/activity_mfa_push_confirm.xml, the MFA push confirmation screen.
 * The caller finds the views and passes them in id order.
 */
public final class ActivityMfaPushConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutError;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvSourceip;

  @NonNull
  public final TextView tvTitle;

  public ActivityMfaPushConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnClose, @NonNull TextView btnConfirm,
      @NonNull ImageView ivClose, @NonNull ImageView ivLogo, @NonNull LinearLayout layoutContent,
      @NonNull FrameLayout layoutError, @NonNull TextView tvDesc, @NonNull TextView tvDevice,
      @NonNull TextView tvSourceip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.layoutContent = layoutContent;
    this.layoutError = layoutError;
    this.tvDesc = tvDesc;
    this.tvDevice = tvDevice;
    this.tvSourceip = tvSourceip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
