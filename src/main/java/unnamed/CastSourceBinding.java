/*
 * Binds the views of the cast_source layout to typed fields. inflate creates the layout and passes
 * it to bind. bind looks up each required view by id and builds the binding, or throws with the
 * first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/cast_source.xml, the screen casting screen.
 */
public final class CastSourceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * An editable field; the other text fields are plain TextViews.
   */
  @NonNull
  public final EditText etCastNum;

  /**
   * A LinearLayout container rather than a single view.
   */
  @NonNull
  public final LinearLayout layoutFinding;

  /**
   * The title bar is an included layout, so it is held as its own binding rather than as a single
   * view.
   */
  @NonNull
  public final TitlebarBinding layoutTitlebar;

  @NonNull
  public final TextView tvFindErr;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private CastSourceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etCastNum, @NonNull LinearLayout layoutFinding,
      @NonNull TitlebarBinding layoutTitlebar, @NonNull TextView tvFindErr,
      @NonNull TextView tvLocation, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etCastNum = etCastNum;
    this.layoutFinding = layoutFinding;
    this.layoutTitlebar = layoutTitlebar;
    this.tvFindErr = tvFindErr;
    this.tvLocation = tvLocation;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root's XML layout parameters are not applied
    // until a caller adds the root to a parent.
    return bind(inflater.inflate(R.layout.cast_source, null, false));
  }

  @NonNull
  public static CastSourceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id on the
    // missing view, and the exception below names it.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.et_cast_num;
      EditText etCastNum = rootView.findViewById(id);
      if (etCastNum == null) {
        break missingId;
      }
      id = R.id.layout_finding;
      LinearLayout layoutFinding = rootView.findViewById(id);
      if (layoutFinding == null) {
        break missingId;
      }
      id = R.id.layout_titlebar;
      View layoutTitlebarView = rootView.findViewById(id);
      if (layoutTitlebarView == null) {
        break missingId;
      }
      // The title bar is bound only after its root view is found, so a missing include is reported
      // under the layout_titlebar id.
      TitlebarBinding layoutTitlebar = TitlebarBinding.bind(layoutTitlebarView);
      id = R.id.tv_find_err;
      TextView tvFindErr = rootView.findViewById(id);
      if (tvFindErr == null) {
        break missingId;
      }
      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }
      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new CastSourceBinding((ConstraintLayout) rootView, btnConfirm, etCastNum,
          layoutFinding, layoutTitlebar, tvFindErr, tvLocation, tvStatus, tvTime);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
