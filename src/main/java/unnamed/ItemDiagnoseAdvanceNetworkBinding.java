/*
 * Holds an advanced diagnosis row's views: a ConstraintLayout root, a name text, a detail text and
 * two status views, one a plain ImageView and one a Lottie animation view. The public constructor
 * only stores the views it is given, in parameter order, and performs no lookup.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for res/layout/item_diagnose_advance_network.xml, a check row of the advanced diagnosis.
 * The caller finds the views and passes them in id order.
 */
public final class ItemDiagnoseAdvanceNetworkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LottieAnimationView ivStatusLoading;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  /**
   * Arguments are stored unchecked, so the caller is responsible for passing each view in its
   * right slot.
   */
  public ItemDiagnoseAdvanceNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull LottieAnimationView ivStatusLoading,
      @NonNull TextView tvDetail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.ivStatusLoading = ivStatusLoading;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
