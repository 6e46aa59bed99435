/*
 * Binds the password field of a merge layout. inflate adds the layout's children straight into the
 * given parent, then finds the clear icon and the password EditText among the parent's views. The
 * parent itself becomes the root, so getRoot returns the caller's container, not a view this class
 * created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/layout_password_edit_text.xml (a merge layout inside PasswordEditText).
 */
public final class LayoutPasswordEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final EditText passwordInput;

  private LayoutPasswordEditTextBinding(@NonNull View rootView, @NonNull ImageView ivClear,
      @NonNull EditText passwordInput) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a non-null parent this overload attaches the inflated children to it, which a merge
    // layout needs because it has no root of its own.
    inflater.inflate(R.layout.layout_password_edit_text, parent);
    return new LayoutPasswordEditTextBinding(parent, parent.findViewById(R.id.iv_clear),
        parent.findViewById(R.id.password_input));
  }
}
