package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_login_error404.xml, the login error page with its retry button.
 */
public final class ActivityLoginError404Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  private ActivityLoginError404Binding(@NonNull LinearLayout rootView, @NonNull Button btnRetry) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginError404Binding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_login_error404, null, false));
  }

  @NonNull
  public static ActivityLoginError404Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }
      return new ActivityLoginError404Binding((LinearLayout) rootView, btnRetry);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
