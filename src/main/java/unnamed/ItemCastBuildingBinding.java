/*
 * Binds an inflated building row. bind finds the select icon and the name text under the root, and
 * only if both exist does it wrap them with the root, cast to ConstraintLayout, in a holder whose
 * fields are final.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_cast_building.xml, a building row of the meeting room chooser.
 */
public final class ItemCastBuildingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvName;

  private ItemCastBuildingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCastBuildingBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a null result breaks past the return to the throw,
    // which names that id. If the select icon exists but tv_name does not, the message ends with
    // the resource name of R.id.tv_name.
    int id;
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      return new ItemCastBuildingBinding((ConstraintLayout) rootView, ivSelect, tvName);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
