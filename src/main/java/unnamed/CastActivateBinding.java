/*
 * Binds the views of the cast_activate layout to typed fields. inflate creates the layout and
 * passes it to bind. bind looks up each required view by id and builds the binding, or throws with
 * the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/cast_activate.xml, the cast receiver binding screen.
 */
public final class CastActivateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * The title bar is an included layout, so it is held as its own binding rather than as a single
   * view.
   */
  @NonNull
  public final TitlebarBinding layoutTitlebar;

  @NonNull
  public final TextView tvCorpCode;

  @NonNull
  public final TextView tvDeviceModel;

  /**
   * Typed as an editable field, unlike the other text views.
   */
  @NonNull
  public final EditText tvDeviceNameInfo;

  @NonNull
  public final TextView tvLocationInfo;

  private CastActivateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull TitlebarBinding layoutTitlebar, @NonNull TextView tvCorpCode,
      @NonNull TextView tvDeviceModel, @NonNull EditText tvDeviceNameInfo,
      @NonNull TextView tvLocationInfo) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.layoutTitlebar = layoutTitlebar;
    this.tvCorpCode = tvCorpCode;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceNameInfo = tvDeviceNameInfo;
    this.tvLocationInfo = tvLocationInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastActivateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root's XML layout parameters are not applied
    // until a caller adds the root to a parent.
    return bind(inflater.inflate(R.layout.cast_activate, null, false));
  }

  @NonNull
  public static CastActivateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id on the
    // missing view, and the exception below names it.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.layout_titlebar;
      View layoutTitlebarView = rootView.findViewById(id);
      if (layoutTitlebarView == null) {
        break missingId;
      }
      TitlebarBinding layoutTitlebar = TitlebarBinding.bind(layoutTitlebarView);
      id = R.id.tv_corp_code;
      TextView tvCorpCode = rootView.findViewById(id);
      if (tvCorpCode == null) {
        break missingId;
      }
      id = R.id.tv_device_model;
      TextView tvDeviceModel = rootView.findViewById(id);
      if (tvDeviceModel == null) {
        break missingId;
      }
      id = R.id.tv_device_name_info;
      EditText tvDeviceNameInfo = rootView.findViewById(id);
      if (tvDeviceNameInfo == null) {
        break missingId;
      }
      id = R.id.tv_location_info;
      TextView tvLocationInfo = rootView.findViewById(id);
      if (tvLocationInfo == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new CastActivateBinding((ConstraintLayout) rootView, btnConfirm, layoutTitlebar,
          tvCorpCode, tvDeviceModel, tvDeviceNameInfo, tvLocationInfo);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
