/*
 * Binds the first login page. It covers an account field and next button, a third login area with
 * its button, tip text and privacy group, and the feilian row with its own privacy group. It also
 * covers an auth type list and the back icon, title, label and change corp texts. inflate always
 * inflates with no parent and hands the root to bind. bind fetches the fourteen required views one
 * by one and builds the binding only once all are present; the first missing one aborts with a
 * NullPointerException naming its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;
import com.nova.novalink.R;

/**
 * View binding for res/layout/fragment_login_first_page.xml, the first login page.
 */
public final class FragmentLoginFirstPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnThirdLogin;

  @NonNull
  public final EditText etLoginAccount;

  @NonNull
  public final LinearLayout layoutLoginFeilian;

  /**
   * There are two separate PrivacyCheckboxGroupLayout views, each required under its own id.
   */
  @NonNull
  public final PrivacyCheckboxGroupLayout layoutPrivacyFeilian;

  @NonNull
  public final PrivacyCheckboxGroupLayout layoutPrivacyThird;

  @NonNull
  public final ConstraintLayout layoutThirdLogin;

  @NonNull
  public final LinearLayout layoutTopThirdLogin;

  @NonNull
  public final RecyclerView listAuthType;

  @NonNull
  public final LoadingButton loginBtnNext;

  @NonNull
  public final ImageView toolbarRlBack;

  @NonNull
  public final TextView tvChangeCorp;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvThirdTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so every instance comes from bind, which passes only views it has
   * checked are non-null.
   */
  private FragmentLoginFirstPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnThirdLogin, @NonNull EditText etLoginAccount,
      @NonNull LinearLayout layoutLoginFeilian,
      @NonNull PrivacyCheckboxGroupLayout layoutPrivacyFeilian,
      @NonNull PrivacyCheckboxGroupLayout layoutPrivacyThird,
      @NonNull ConstraintLayout layoutThirdLogin, @NonNull LinearLayout layoutTopThirdLogin,
      @NonNull RecyclerView listAuthType, @NonNull LoadingButton loginBtnNext,
      @NonNull ImageView toolbarRlBack, @NonNull TextView tvChangeCorp, @NonNull TextView tvLabel,
      @NonNull TextView tvThirdTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnThirdLogin = btnThirdLogin;
    this.etLoginAccount = etLoginAccount;
    this.layoutLoginFeilian = layoutLoginFeilian;
    this.layoutPrivacyFeilian = layoutPrivacyFeilian;
    this.layoutPrivacyThird = layoutPrivacyThird;
    this.layoutThirdLogin = layoutThirdLogin;
    this.layoutTopThirdLogin = layoutTopThirdLogin;
    this.listAuthType = listAuthType;
    this.loginBtnNext = loginBtnNext;
    this.toolbarRlBack = toolbarRlBack;
    this.tvChangeCorp = tvChangeCorp;
    this.tvLabel = tvLabel;
    this.tvThirdTips = tvThirdTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFirstPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes build no container params, and the view comes
    // back unattached.
    return bind(inflater.inflate(R.layout.fragment_login_first_page, null, false));
  }

  @NonNull
  public static FragmentLoginFirstPageBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the throw after it can read the last id tried.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids; when several are missing, only the first in
      // this order is reported.
      id = R.id.btn_third_login;
      Button btnThirdLogin = rootView.findViewById(id);
      if (btnThirdLogin == null) {
        break missingId;
      }
      id = R.id.et_login_account;
      EditText etLoginAccount = rootView.findViewById(id);
      if (etLoginAccount == null) {
        break missingId;
      }
      id = R.id.layout_login_feilian;
      LinearLayout layoutLoginFeilian = rootView.findViewById(id);
      if (layoutLoginFeilian == null) {
        break missingId;
      }
      id = R.id.layout_privacy_feilian;
      // Assigning to the custom type casts the result, so a different class under this id throws
      // ClassCastException rather than the missing-view error.
      PrivacyCheckboxGroupLayout layoutPrivacyFeilian = rootView.findViewById(id);
      if (layoutPrivacyFeilian == null) {
        break missingId;
      }
      id = R.id.layout_privacy_third;
      PrivacyCheckboxGroupLayout layoutPrivacyThird = rootView.findViewById(id);
      if (layoutPrivacyThird == null) {
        break missingId;
      }
      id = R.id.layout_third_login;
      ConstraintLayout layoutThirdLogin = rootView.findViewById(id);
      if (layoutThirdLogin == null) {
        break missingId;
      }
      id = R.id.layout_top_third_login;
      LinearLayout layoutTopThirdLogin = rootView.findViewById(id);
      if (layoutTopThirdLogin == null) {
        break missingId;
      }
      id = R.id.list_auth_type;
      // The list is required like every other view; bind checks only that it is present, not its
      // adapter or contents.
      RecyclerView listAuthType = rootView.findViewById(id);
      if (listAuthType == null) {
        break missingId;
      }
      id = R.id.login_btn_next;
      LoadingButton loginBtnNext = rootView.findViewById(id);
      if (loginBtnNext == null) {
        break missingId;
      }
      id = R.id.toolbar_rl_back;
      ImageView toolbarRlBack = rootView.findViewById(id);
      if (toolbarRlBack == null) {
        break missingId;
      }
      id = R.id.tv_change_corp;
      TextView tvChangeCorp = rootView.findViewById(id);
      if (tvChangeCorp == null) {
        break missingId;
      }
      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }
      id = R.id.tv_third_tips;
      TextView tvThirdTips = rootView.findViewById(id);
      if (tvThirdTips == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      // Four TextViews, two PrivacyCheckboxGroupLayouts, two LinearLayouts and two
      // ConstraintLayouts share types, so swapped arguments still compile; keep this order matched
      // to the constructor. The cast also requires the root element to be a ConstraintLayout.
      return new FragmentLoginFirstPageBinding((ConstraintLayout) rootView, btnThirdLogin,
          etLoginAccount, layoutLoginFeilian, layoutPrivacyFeilian, layoutPrivacyThird,
          layoutThirdLogin, layoutTopThirdLogin, listAuthType, loginBtnNext, toolbarRlBack,
          tvChangeCorp, tvLabel, tvThirdTips, tvTitle);
    }
    // getResourceName gives the id's full package:type/entry name, for example one ending in
    // id/tv_title, for the message.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
