/*
 * Wraps an inflated password change form whose views are found by id once in the private
 * constructor: three PasswordEditText fields, a LoadingButton and an included title bar. inflate
 * is the only way in. It inflates against parent without attaching, adds the root to parent itself
 * when attachToParent is true, and casts the root to LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.nova.novalink.R;

/**
 * View binding for res/layout/fragment_account_pwd_change.xml: the current password, the new one
 * twice, and the button.
 */
public final class FragmentAccountPwdChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitlebarBinding titlebar;

  @NonNull
  public final PasswordEditText etOldPassword;

  @NonNull
  public final PasswordEditText etNewPassword;

  @NonNull
  public final PasswordEditText etConfirmPassword;

  @NonNull
  public final LoadingButton loadingButton;

  private FragmentAccountPwdChangeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The included title bar's root is handed to TitlebarBinding.bind, so its own children are
    // reached through that nested binding.
    this.titlebar = TitlebarBinding.bind(rootView.findViewById(R.id.titlebar));
    this.etOldPassword = rootView.findViewById(R.id.et_old_password);
    this.etNewPassword = rootView.findViewById(R.id.et_new_password);
    this.etConfirmPassword = rootView.findViewById(R.id.et_confirm_password);
    this.loadingButton = rootView.findViewById(R.id.loading_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountPwdChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false still builds the root's layout params for that parent type,
    // and addView then keeps them.
    View root = inflater.inflate(R.layout.fragment_account_pwd_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentAccountPwdChangeBinding((LinearLayout) root);
  }
}
