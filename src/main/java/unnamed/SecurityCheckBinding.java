/*
 * Holds the security check screen's views as final fields, all set through the one constructor,
 * and gives the LinearLayout back as the binding's root. Nothing is looked up here, so each field
 * is exactly the view that was passed in.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for res/layout/activity_security_check.xml, the security check screen.
 * The caller finds the views and passes them in id order.
 */
public final class SecurityCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout dashboard;

  @NonNull
  public final LinearLayout llChecking;

  @NonNull
  public final LinearLayout llResult;

  /**
   * A Lottie animation view; this binding only holds it and starts no playback.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final ImageView riskTotalIcon;

  /**
   * The SmartRefreshLayout container, the pull-to-refresh wrapper from the scwang library.
   */
  @NonNull
  public final SmartRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultDesp;

  /**
   * Arguments are bound by position, so swapping two views of the same type, such as llChecking
   * and llResult or tvResult and tvResultDesp, compiles but binds the wrong views.
   */
  public SecurityCheckBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout dashboard,
      @NonNull LinearLayout llChecking, @NonNull LinearLayout llResult,
      @NonNull LottieAnimationView lottieView, @NonNull RecyclerView recycleView,
      @NonNull TextView refreshText, @NonNull ImageView riskTotalIcon,
      @NonNull SmartRefreshLayout swipeLayout, @NonNull TextView tvResult,
      @NonNull TextView tvResultDesp) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.dashboard = dashboard;
    this.llChecking = llChecking;
    this.llResult = llResult;
    this.lottieView = lottieView;
    this.recycleView = recycleView;
    this.refreshText = refreshText;
    this.riskTotalIcon = riskTotalIcon;
    this.swipeLayout = swipeLayout;
    this.tvResult = tvResult;
    this.tvResultDesp = tvResultDesp;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
