/*
 * Wraps the guest Wi-Fi password card: two buttons, two copy icons and four labels become typed
 * fields. bind is the only factory; it searches the card's root for each child in a fixed order,
 * and the private constructor is reached only after all eight are found, so every field holds a
 * real view. getRoot returns the root typed as the LinearLayout bind cast it to.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/layout_content.xml, the guest Wi-Fi password card.
 */
public final class LayoutContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnMode1;

  @NonNull
  public final Button btnQrcode;

  @NonNull
  public final ImageView ivCopyAccount;

  @NonNull
  public final ImageView ivCopyPassword;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvEffective;

  @NonNull
  public final TextView tvPasswordNumber;

  @NonNull
  public final TextView tvWifiName;

  /**
   * Private so that bind, which has already rejected any missing view, is the only caller.
   */
  private LayoutContentBinding(@NonNull LinearLayout rootView, @NonNull Button btnMode1,
      @NonNull Button btnQrcode, @NonNull ImageView ivCopyAccount,
      @NonNull ImageView ivCopyPassword, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvEffective, @NonNull TextView tvPasswordNumber,
      @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnMode1 = btnMode1;
    this.btnQrcode = btnQrcode;
    this.ivCopyAccount = ivCopyAccount;
    this.ivCopyPassword = ivCopyPassword;
    this.tvAccountNumber = tvAccountNumber;
    this.tvEffective = tvEffective;
    this.tvPasswordNumber = tvPasswordNumber;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and falls to the throw with id still set to the
    // lookup that failed. For example, if btn_mode1, btn_qrcode and both copy icons exist but
    // tv_account_number does not, the message ends with that name and the last three ids are never
    // searched.
    missingId: {
      id = R.id.btn_mode1;
      Button btnMode1 = rootView.findViewById(id);
      if (btnMode1 == null) {
        break missingId;
      }
      id = R.id.btn_qrcode;
      Button btnQrcode = rootView.findViewById(id);
      if (btnQrcode == null) {
        break missingId;
      }
      id = R.id.iv_copy_account;
      ImageView ivCopyAccount = rootView.findViewById(id);
      if (ivCopyAccount == null) {
        break missingId;
      }
      id = R.id.iv_copy_password;
      ImageView ivCopyPassword = rootView.findViewById(id);
      if (ivCopyPassword == null) {
        break missingId;
      }
      id = R.id.tv_account_number;
      TextView tvAccountNumber = rootView.findViewById(id);
      if (tvAccountNumber == null) {
        break missingId;
      }
      id = R.id.tv_effective;
      TextView tvEffective = rootView.findViewById(id);
      if (tvEffective == null) {
        break missingId;
      }
      id = R.id.tv_password_number;
      TextView tvPasswordNumber = rootView.findViewById(id);
      if (tvPasswordNumber == null) {
        break missingId;
      }
      id = R.id.tv_wifi_name;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }
      // The root itself must be a LinearLayout; otherwise this cast throws ClassCastException
      // after all lookups succeeded.
      return new LayoutContentBinding((LinearLayout) rootView, btnMode1, btnQrcode, ivCopyAccount,
          ivCopyPassword, tvAccountNumber, tvEffective, tvPasswordNumber, tvWifiName);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // missing view by name rather than by number.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
