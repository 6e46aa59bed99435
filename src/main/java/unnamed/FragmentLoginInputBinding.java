/*
 * Holds typed references to the login input layout's views, whose root is a LinearLayout. inflate
 * builds the view tree and hands its root to the private constructor, which looks up each child by
 * id once. The fields never change after that, and getRoot returns the same root that the caller
 * puts on screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.nova.novalink.R;

/**
 * View binding for res/layout/fragment_login_input.xml, the page of each login step after the
 * first (account, LDAP, password, code, initial password, new password).
 */
public final class FragmentLoginInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final PasswordEditText etPasswordConfirm;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field's view is looked up by id in the tree under rootView. This happens once here, so
   * later code reads the fields without searching again.
   */
  private FragmentLoginInputBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.etInput = rootView.findViewById(R.id.et_input);
    this.etPassword = rootView.findViewById(R.id.et_password);
    this.etPasswordConfirm = rootView.findViewById(R.id.et_password_confirm);
    this.loadingButton = rootView.findViewById(R.id.loading_button);
    this.tvLink = rootView.findViewById(R.id.tv_link);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what lets the cast below succeed. The parent is still passed so the root gets
    // layout params that fit it. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_login_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentLoginInputBinding((LinearLayout) root);
  }
}
