/*
 * Wraps an inflated guest record row so callers reach its arrow image, divider and five text views
 * through typed fields instead of repeated lookups. bind is the only way to build it: it searches
 * the given root for each child id in a fixed order, and the private constructor receives only
 * views that were all found. getRoot hands back the same root, typed as the ConstraintLayout that
 * bind cast it to.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_guest_record.xml, a guest Wi-Fi record row.
 */
public final class ItemGuestRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArr;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  private ItemGuestRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArr,
      @NonNull View line1, @NonNull TextView tvPhone, @NonNull TextView tvReason,
      @NonNull TextView tvRetry, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivArr = ivArr;
    this.line1 = line1;
    this.tvPhone = tvPhone;
    this.tvReason = tvReason;
    this.tvRetry = tvRetry;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestRecordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id, so a break out of this labeled block leaves id
    // pointing at the first view that was not found. For example, if iv_arr, line1 and tv_phone
    // exist but tv_reason does not, the exception names tv_reason and the later ids are never
    // searched.
    missingId: {
      id = R.id.iv_arr;
      ImageView ivArr = rootView.findViewById(id);
      if (ivArr == null) {
        break missingId;
      }
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }
      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }
      id = R.id.tv_reason;
      TextView tvReason = rootView.findViewById(id);
      if (tvReason == null) {
        break missingId;
      }
      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }
      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // seven children were found.
      return new ItemGuestRecordBinding((ConstraintLayout) rootView, ivArr, line1, tvPhone,
          tvReason, tvRetry, tvStatus, tvTime);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
