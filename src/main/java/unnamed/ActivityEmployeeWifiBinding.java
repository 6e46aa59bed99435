/*
 * Binding for the employee Wi-Fi screen, whose root is a ConstraintLayout. bind looks up fourteen
 * children by id in a fixed order and stores them in final fields. The title bar is not stored as
 * a view but wrapped in its own LayoutTitlebarBinding. inflate inflates the layout without a
 * parent and binds it. The first id with no matching view ends bind with a NullPointerException
 * naming that resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_employee_wifi.xml, the employee Wi-Fi screen.
 */
public final class ActivityEmployeeWifiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A LoadingButton, so the layout must declare that class at this id, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LoadingButton btnConnect;

  @NonNull
  public final ImageView ivCopyAccount;

  @NonNull
  public final ImageView ivCopyPassword;

  @NonNull
  public final ImageView ivPwdMask;

  @NonNull
  public final ImageView ivShowPassword;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final LinearLayout layoutPwd;

  /**
   * A nested binding rather than a view: its fields reach the children of the included title bar.
   */
  @NonNull
  public final LayoutTitlebarBinding layoutTitlebar;

  @NonNull
  public final TextView tvNeedPwd;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWifiAccount;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final TextView tvWifiPassword;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private ActivityEmployeeWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnConnect, @NonNull ImageView ivCopyAccount,
      @NonNull ImageView ivCopyPassword, @NonNull ImageView ivPwdMask,
      @NonNull ImageView ivShowPassword, @NonNull ImageView ivWatermark,
      @NonNull LinearLayout layoutPwd, @NonNull LayoutTitlebarBinding layoutTitlebar,
      @NonNull TextView tvNeedPwd, @NonNull TextView tvPasswordLabel, @NonNull TextView tvReset,
      @NonNull TextView tvWifiAccount, @NonNull TextView tvWifiName,
      @NonNull TextView tvWifiPassword) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.ivCopyAccount = ivCopyAccount;
    this.ivCopyPassword = ivCopyPassword;
    this.ivPwdMask = ivPwdMask;
    this.ivShowPassword = ivShowPassword;
    this.ivWatermark = ivWatermark;
    this.layoutPwd = layoutPwd;
    this.layoutTitlebar = layoutTitlebar;
    this.tvNeedPwd = tvNeedPwd;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvReset = tvReset;
    this.tvWifiAccount = tvWifiAccount;
    this.tvWifiName = tvWifiName;
    this.tvWifiPassword = tvWifiPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmployeeWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams until a
    // caller attaches the tree.
    return bind(inflater.inflate(R.layout.activity_employee_wifi, null, false));
  }

  @NonNull
  public static ActivityEmployeeWifiBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the block names the one that
    // failed.
    int id;
    missingId: {
      id = R.id.btn_connect;
      LoadingButton btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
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
      id = R.id.iv_pwd_mask;
      ImageView ivPwdMask = rootView.findViewById(id);
      if (ivPwdMask == null) {
        break missingId;
      }
      id = R.id.iv_show_password;
      ImageView ivShowPassword = rootView.findViewById(id);
      if (ivShowPassword == null) {
        break missingId;
      }
      id = R.id.iv_watermark;
      ImageView ivWatermark = rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }
      id = R.id.layout_pwd;
      LinearLayout layoutPwd = rootView.findViewById(id);
      if (layoutPwd == null) {
        break missingId;
      }
      id = R.id.layout_titlebar;
      // Found as a plain View, since only its own binding knows the children inside it.
      View layoutTitlebarView = rootView.findViewById(id);
      if (layoutTitlebarView == null) {
        break missingId;
      }
      // Any failure inside this nested bind surfaces here, before tv_need_pwd is looked up.
      LayoutTitlebarBinding layoutTitlebar = LayoutTitlebarBinding.bind(layoutTitlebarView);
      id = R.id.tv_need_pwd;
      TextView tvNeedPwd = rootView.findViewById(id);
      if (tvNeedPwd == null) {
        break missingId;
      }
      id = R.id.tv_password_label;
      TextView tvPasswordLabel = rootView.findViewById(id);
      if (tvPasswordLabel == null) {
        break missingId;
      }
      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }
      id = R.id.tv_wifi_account;
      TextView tvWifiAccount = rootView.findViewById(id);
      if (tvWifiAccount == null) {
        break missingId;
      }
      id = R.id.tv_wifi_name;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }
      id = R.id.tv_wifi_password;
      TextView tvWifiPassword = rootView.findViewById(id);
      if (tvWifiPassword == null) {
        break missingId;
      }
      // Reached only when all fourteen lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new ActivityEmployeeWifiBinding((ConstraintLayout) rootView, btnConnect, ivCopyAccount,
          ivCopyPassword, ivPwdMask, ivShowPassword, ivWatermark, layoutPwd, layoutTitlebar,
          tvNeedPwd, tvPasswordLabel, tvReset, tvWifiAccount, tvWifiName, tvWifiPassword);
    }
    // The message gives the resource name rather than the raw integer, so a failed tv_reset lookup
    // is reported by that name.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
