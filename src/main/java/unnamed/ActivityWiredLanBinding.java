package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_wired_lan.xml, the wired network screen.
 */
public final class ActivityWiredLanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnMode1;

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
  public final LayoutTitlebarBinding layoutTitlebar;

  @NonNull
  public final TextView tvAccountLabel;

  @NonNull
  public final TextView tvWifiAccount;

  @NonNull
  public final TextView tvWifiPassword;

  private ActivityWiredLanBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnMode1,
      @NonNull ImageView ivCopyAccount, @NonNull ImageView ivCopyPassword,
      @NonNull ImageView ivPwdMask, @NonNull ImageView ivShowPassword,
      @NonNull ImageView ivWatermark, @NonNull LayoutTitlebarBinding layoutTitlebar,
      @NonNull TextView tvAccountLabel, @NonNull TextView tvWifiAccount,
      @NonNull TextView tvWifiPassword) {
    this.rootView = rootView;
    this.btnMode1 = btnMode1;
    this.ivCopyAccount = ivCopyAccount;
    this.ivCopyPassword = ivCopyPassword;
    this.ivPwdMask = ivPwdMask;
    this.ivShowPassword = ivShowPassword;
    this.ivWatermark = ivWatermark;
    this.layoutTitlebar = layoutTitlebar;
    this.tvAccountLabel = tvAccountLabel;
    this.tvWifiAccount = tvWifiAccount;
    this.tvWifiPassword = tvWifiPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWiredLanBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_wired_lan, null, false));
  }

  @NonNull
  public static ActivityWiredLanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_mode1;
      Button btnMode1 = rootView.findViewById(id);
      if (btnMode1 == null) {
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
      id = R.id.layout_titlebar;
      View layoutTitlebarView = rootView.findViewById(id);
      if (layoutTitlebarView == null) {
        break missingId;
      }
      LayoutTitlebarBinding layoutTitlebar = LayoutTitlebarBinding.bind(layoutTitlebarView);
      id = R.id.tv_account_label;
      TextView tvAccountLabel = rootView.findViewById(id);
      if (tvAccountLabel == null) {
        break missingId;
      }
      id = R.id.tv_wifi_account;
      TextView tvWifiAccount = rootView.findViewById(id);
      if (tvWifiAccount == null) {
        break missingId;
      }
      id = R.id.tv_wifi_password;
      TextView tvWifiPassword = rootView.findViewById(id);
      if (tvWifiPassword == null) {
        break missingId;
      }
      return new ActivityWiredLanBinding((ConstraintLayout) rootView, btnMode1, ivCopyAccount,
          ivCopyPassword, ivPwdMask, ivShowPassword, ivWatermark, layoutTitlebar, tvAccountLabel,
          tvWifiAccount, tvWifiPassword);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
