/*
 * Wraps the guest application form: buttons, arrow images, dividers and labels become typed
 * fields, plus an EditText. inflate creates the form from layout_guest_info and passes the new
 * root to bind, which searches eleven ids in a fixed order and throws naming the first absent one.
 * The EditText is handled differently: the constructor looks it up itself and stores whatever it
 * finds, so it is the one field bind never checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/layout_guest_info.xml, the guest application form at the top of the record list.
 */
public final class LayoutGuestInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnMode1;

  @NonNull
  public final Button btnQrcode;

  @NonNull
  public final ImageView ivArrReason;

  @NonNull
  public final ImageView ivArrTime;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvEffective;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvReasonLabel;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLabel;

  /** The guest's phone number. */
  public final EditText inputField;

  /**
   * Private; bind calls it only after all eleven checked lookups succeeded.
   */
  private LayoutGuestInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnMode1,
      @NonNull Button btnQrcode, @NonNull ImageView ivArrReason, @NonNull ImageView ivArrTime,
      @NonNull View line1, @NonNull View line2, @NonNull TextView tvEffective,
      @NonNull TextView tvReason, @NonNull TextView tvReasonLabel, @NonNull TextView tvTime,
      @NonNull TextView tvTimeLabel) {
    this.rootView = rootView;
    this.btnMode1 = btnMode1;
    // This lookup has no check: if no view with input_field exists under the root, inputField
    // stays null and no exception is raised, unlike the eleven views bind verifies. It runs
    // against the constructor's root argument, so it searches the same tree bind searched.
    this.inputField = rootView.findViewById(R.id.input_field);
    this.btnQrcode = btnQrcode;
    this.ivArrReason = ivArrReason;
    this.ivArrTime = ivArrTime;
    this.line1 = line1;
    this.line2 = line2;
    this.tvEffective = tvEffective;
    this.tvReason = tvReason;
    this.tvReasonLabel = tvReasonLabel;
    this.tvTime = tvTime;
    this.tvTimeLabel = tvTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuestInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching is done separately
    // below. A null parent means the XML root's layout params are dropped.
    View root = inflater.inflate(R.layout.layout_guest_info, parent, false);
    // Requires a non-null parent when true; addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuestInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btn_mode1 to tv_time_label, and id always holds the id being searched, so a
    // break reports the first absent view. If everything up to tv_reason exists but
    // tv_reason_label does not, the message names tv_reason_label and tv_time and tv_time_label
    // are never searched.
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
      id = R.id.iv_arr_reason;
      ImageView ivArrReason = rootView.findViewById(id);
      if (ivArrReason == null) {
        break missingId;
      }
      id = R.id.iv_arr_time;
      ImageView ivArrTime = rootView.findViewById(id);
      if (ivArrTime == null) {
        break missingId;
      }
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }
      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }
      id = R.id.tv_effective;
      TextView tvEffective = rootView.findViewById(id);
      if (tvEffective == null) {
        break missingId;
      }
      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }
      id = R.id.tv_reason_label;
      TextView tvReasonLabel = rootView.findViewById(id);
      if (tvReasonLabel == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tv_time_label;
      TextView tvTimeLabel = rootView.findViewById(id);
      if (tvTimeLabel == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // every checked child was found.
      return new LayoutGuestInfoBinding((ConstraintLayout) rootView, btnMode1, btnQrcode,
          ivArrReason, ivArrTime, line1, line2, tvEffective, tvReason, tvReasonLabel, tvTime,
          tvTimeLabel);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
