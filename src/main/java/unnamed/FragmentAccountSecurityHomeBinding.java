/*
 * Wraps the account page's views, each found by id once when the binding is built: a nested title
 * bar binding and five TextViews. Callers get an instance only from inflate. It inflates against
 * parent, attaches the root itself when asked, and requires a LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/fragment_account_security_home.xml, the account page: the user's
 * name, e-mail and mobile, change the password, two-step verification.
 */
public final class FragmentAccountSecurityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitlebarBinding titlebar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvPwdChange;

  @NonNull
  public final TextView tvMfa;

  private FragmentAccountSecurityHomeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the whole tree below the root, so the title bar may sit at any depth;
    // its subtree then goes to TitlebarBinding.bind.
    this.titlebar = TitlebarBinding.bind(rootView.findViewById(R.id.titlebar));
    this.tvName = rootView.findViewById(R.id.tv_name);
    this.tvEmail = rootView.findViewById(R.id.tv_email);
    this.tvMobile = rootView.findViewById(R.id.tv_mobile);
    this.tvPwdChange = rootView.findViewById(R.id.tv_pwd_change);
    this.tvMfa = rootView.findViewById(R.id.tv_mfa);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSecurityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_security_home, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps the inflated root as the value,
      // which the cast below needs.
      parent.addView(root);
    }
    return new FragmentAccountSecurityHomeBinding((LinearLayout) root);
  }
}
