/*
 * Wraps the error panel so callers get its settings button and retry image as typed fields. bind
 * looks up the two ids in turn and builds the binding only when both exist; otherwise it throws
 * naming the one that was missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/layout_error.xml, the error panel with its retry image and settings button.
 */
public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final ImageView ivRetry;

  private LayoutErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnSettings,
      @NonNull ImageView ivRetry) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
    this.ivRetry = ivRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    int id;
    // btn_settings is searched first, so if both views are absent the message names btn_settings
    // and iv_retry is never looked up.
    missingId: {
      id = R.id.btn_settings;
      Button btnSettings = rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }
      id = R.id.iv_retry;
      ImageView ivRetry = rootView.findViewById(id);
      if (ivRetry == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutErrorBinding((LinearLayout) rootView, btnSettings, ivRetry);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
