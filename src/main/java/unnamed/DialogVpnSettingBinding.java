/*
 * Binds the three row containers of a dialog layout. inflate builds the view tree with no parent
 * and passes its root to bind. bind looks the rows up by id in turn and returns a binding around
 * the root, cast to LinearLayout, only when all three are found; the first lookup that comes back
 * null ends the search with a NullPointerException naming that id's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/dialog_vpn_setting.xml, the VPN setting dialog: full and split mode rows and the server row.
 */
public final class DialogVpnSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFull;

  @NonNull
  public final LinearLayout layoutServer;

  @NonNull
  public final LinearLayout layoutSplit;

  private DialogVpnSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutFull,
      @NonNull LinearLayout layoutServer, @NonNull LinearLayout layoutSplit) {
    this.rootView = rootView;
    this.layoutFull = layoutFull;
    this.layoutServer = layoutServer;
    this.layoutSplit = layoutSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_vpn_setting, null, false));
  }

  @NonNull
  public static DialogVpnSettingBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the single throw, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.layout_full;
      LinearLayout layoutFull = rootView.findViewById(id);
      if (layoutFull == null) {
        break missingId;
      }
      id = R.id.layout_server;
      LinearLayout layoutServer = rootView.findViewById(id);
      if (layoutServer == null) {
        break missingId;
      }
      id = R.id.layout_split;
      LinearLayout layoutSplit = rootView.findViewById(id);
      if (layoutSplit == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogVpnSettingBinding((LinearLayout) rootView, layoutFull, layoutServer,
          layoutSplit);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
