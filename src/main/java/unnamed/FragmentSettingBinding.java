/*
 * Holds typed references to the settings layout's views under its LinearLayout root. inflate
 * builds the tree, and the private constructor looks each child up once. That includes the title
 * bar, whose view is handed to TitlebarBinding.bind, so its own children are reached through the
 * titlebar field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.nova.novalink.R;

/**
 * View binding for res/layout/fragment_setting.xml, the settings page: language, vibrate and logout.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitlebarBinding titlebar;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final Switch swVibrate;

  @NonNull
  public final LoadingButton btnLogout;

  private FragmentSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The title bar is a nested layout reached through a single id. Its children are read through
    // the binding that bind returns, not through this class.
    this.titlebar = TitlebarBinding.bind(rootView.findViewById(R.id.titlebar));
    this.tvLanguage = rootView.findViewById(R.id.tv_language);
    this.swVibrate = rootView.findViewById(R.id.sw_vibrate);
    this.btnLogout = rootView.findViewById(R.id.btn_logout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout's own root and can be cast to
    // LinearLayout. It is added to the parent afterwards only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSettingBinding((LinearLayout) root);
  }
}
