/*
 * Holds typed references to the images, progress bar, labels and swipe layout of an OTP row. It
 * does no lookup of its own: the public constructor is the only entry point, and getRoot returns
 * whatever root was passed in.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * View binding for res/layout/item_home_otp.xml, an OTP row; the root is the swipe layout itself.
 * The caller finds the views and passes them in id order.
 */
public final class ItemHomeOtpBinding implements ViewBinding {
  @NonNull
  public final SwipeMenuLayout rootView;

  @NonNull
  public final ImageView ivOtpDel;

  @NonNull
  public final ImageView ivOtpDrag;

  @NonNull
  public final ImageView ivOtpHide;

  @NonNull
  public final ImageView ivOtpPwd;

  @NonNull
  public final ImageView ivOtpStatus;

  /**
   * Same type as rootView but a separate argument; nothing here checks whether the caller passed
   * the root itself or a nested layout.
   */
  @NonNull
  public final SwipeMenuLayout layoutSwipe;

  @NonNull
  public final ProgressBar pbOtp;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvOtp;

  @NonNull
  public final TextView tvOtpEmail;

  public ItemHomeOtpBinding(@NonNull SwipeMenuLayout rootView, @NonNull ImageView ivOtpDel,
      @NonNull ImageView ivOtpDrag, @NonNull ImageView ivOtpHide, @NonNull ImageView ivOtpPwd,
      @NonNull ImageView ivOtpStatus, @NonNull SwipeMenuLayout layoutSwipe,
      @NonNull ProgressBar pbOtp, @NonNull TextView tvDelete, @NonNull TextView tvOtp,
      @NonNull TextView tvOtpEmail) {
    this.rootView = rootView;
    this.ivOtpDel = ivOtpDel;
    this.ivOtpDrag = ivOtpDrag;
    this.ivOtpHide = ivOtpHide;
    this.ivOtpPwd = ivOtpPwd;
    this.ivOtpStatus = ivOtpStatus;
    this.layoutSwipe = layoutSwipe;
    this.pbOtp = pbOtp;
    this.tvDelete = tvDelete;
    this.tvOtp = tvOtp;
    this.tvOtpEmail = tvOtpEmail;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }
}
