/*
 * Binding for the about screen. bind finds the icon, list and title views by id in that order,
 * casts the given root to LinearLayout and keeps all of them in final fields. inflate builds the
 * layout and binds it. The first id that finds no view ends the lookup with a NullPointerException
 * naming that id's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_about.xml, the about screen: app icon, app title and the list of about items, under the common title bar.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final RecyclerView listAbout;

  @NonNull
  public final TextView tvApp;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull RecyclerView listAbout, @NonNull TextView tvApp) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.listAbout = listAbout;
    this.tvApp = tvApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false, so the new tree is returned detached and the caller adds
    // it.
    return bind(inflater.inflate(R.layout.activity_about, null, false));
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so the throw below can name whichever lookup
    // failed. A break skips the constructor.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }
      id = R.id.list_about;
      RecyclerView listAbout = rootView.findViewById(id);
      if (listAbout == null) {
        break missingId;
      }
      id = R.id.tv_app;
      TextView tvApp = rootView.findViewById(id);
      if (tvApp == null) {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here instead.
      return new ActivityAboutBinding((LinearLayout) rootView, ivAppIcon, listAbout, tvApp);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
