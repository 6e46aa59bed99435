/*
 * Holds the title bar's root layout, back image and title text, looked up once by bind so callers
 * need no further view lookups. bind fails with an exception as soon as either child view is
 * absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/titlebar.xml, the common title bar that BaseActivity.initToolbar fills: back, title, help and more.
 */
public final class TitlebarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView toolbarRlBack;

  @NonNull
  public final TextView toolbarTvId;

  private TitlebarBinding(@NonNull LinearLayout rootView, @NonNull ImageView toolbarRlBack,
      @NonNull TextView toolbarTvId) {
    this.rootView = rootView;
    this.toolbarRlBack = toolbarRlBack;
    this.toolbarTvId = toolbarTvId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block jumps to the shared throw on the first missing child; id still holds that
    // child's id then, so the message names the missing view.
    missingId: {
      id = R.id.toolbar_rl_back;
      ImageView toolbarRlBack = rootView.findViewById(id);
      if (toolbarRlBack == null) {
        break missingId;
      }
      id = R.id.toolbar_tv_id;
      TextView toolbarTvId = rootView.findViewById(id);
      if (toolbarTvId == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a root of any other view type throws
      // ClassCastException here.
      return new TitlebarBinding((LinearLayout) rootView, toolbarRlBack, toolbarTvId);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
