/*
 * Binding for the activation screen. bind looks up the verify button, the code input and the
 * description by id, in that order, and wraps them with the LinearLayout root. inflate inflates
 * the layout without a parent and binds it. Binding stops at the first absent id, and the thrown
 * NullPointerException names it by resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_activate.xml, the activation screen: company code input, description and verify button.
 */
public final class ActivityActivateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etActivate;

  @NonNull
  public final TextView tvDesc;

  private ActivityActivateBinding(@NonNull LinearLayout rootView, @NonNull Button btnVerify,
      @NonNull EditText etActivate, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etActivate = etActivate;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached: with a null parent, the root's layout_ attributes are not applied
    // until a caller attaches it.
    return bind(inflater.inflate(R.layout.activity_activate, null, false));
  }

  @NonNull
  public static ActivityActivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a break it still holds the id that
      // failed.
      id = R.id.btn_verify;
      Button btnVerify = rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }
      id = R.id.et_activate;
      EditText etActivate = rootView.findViewById(id);
      if (etActivate == null) {
        break missingId;
      }
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }
      // Reached only when all three views were found.
      return new ActivityActivateBinding((LinearLayout) rootView, btnVerify, etActivate, tvDesc);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
