package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/popup_app_tips.xml, the long-press popup of an application entry.
 * The caller finds the views and passes them in id order.
 */
public final class PopupAppTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvResetPwd;

  public PopupAppTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCopyLink,
      @NonNull TextView tvResetPwd) {
    this.rootView = rootView;
    this.tvCopyLink = tvCopyLink;
    this.tvResetPwd = tvResetPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
