package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_spa_knock.xml, the SPA knock screen: back button, code input, help link and confirm button.
 */
public final class ActivitySpaKnockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etAuth;

  @NonNull
  public final ImageView toolbarBackBtn;

  @NonNull
  public final TextView tvHelp;

  private ActivitySpaKnockBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etAuth, @NonNull ImageView toolbarBackBtn, @NonNull TextView tvHelp) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etAuth = etAuth;
    this.toolbarBackBtn = toolbarBackBtn;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpaKnockBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_spa_knock, null, false));
  }

  @NonNull
  public static ActivitySpaKnockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }
      id = R.id.et_auth;
      EditText etAuth = rootView.findViewById(id);
      if (etAuth == null) {
        break missingId;
      }
      id = R.id.toolbar_back_btn;
      ImageView toolbarBackBtn = rootView.findViewById(id);
      if (toolbarBackBtn == null) {
        break missingId;
      }
      id = R.id.tv_help;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }
      return new ActivitySpaKnockBinding((LinearLayout) rootView, btnConfirm, etAuth,
          toolbarBackBtn, tvHelp);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
