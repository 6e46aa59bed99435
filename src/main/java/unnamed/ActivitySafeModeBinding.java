package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/activity_safe_mode.xml, the safe mode screen.
 * The caller finds the views and passes them in id order.
 */
public final class ActivitySafeModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnSendLog;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final TextView tvTipsTitle;

  @NonNull
  public final TextView tvUpgrade;

  public ActivitySafeModeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull Button btnSendLog, @NonNull ImageView ivTips, @NonNull TextView tvTipsTitle,
      @NonNull TextView tvUpgrade) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnSendLog = btnSendLog;
    this.ivTips = ivTips;
    this.tvTipsTitle = tvTipsTitle;
    this.tvUpgrade = tvUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
