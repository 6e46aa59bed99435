package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.ItemLayout;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_permission.xml, the permission screen: one row per permission under the common title bar.
 */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemLayout ilCamera;

  @NonNull
  public final ItemLayout ilLocation;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull ItemLayout ilCamera,
      @NonNull ItemLayout ilLocation) {
    this.rootView = rootView;
    this.ilCamera = ilCamera;
    this.ilLocation = ilLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_permission, null, false));
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.il_camera;
      ItemLayout ilCamera = rootView.findViewById(id);
      if (ilCamera == null) {
        break missingId;
      }
      id = R.id.il_location;
      ItemLayout ilLocation = rootView.findViewById(id);
      if (ilLocation == null) {
        break missingId;
      }
      return new ActivityPermissionBinding((LinearLayout) rootView, ilCamera, ilLocation);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
