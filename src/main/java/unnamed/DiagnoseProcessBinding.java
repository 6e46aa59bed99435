/*
 * Holds typed references to the diagnosis screen's views so the screen reads them as fields
 * instead of looking each one up. Construction only stores what it is given: it does no lookups or
 * checks, so @NonNull is a promise the caller keeps. getRoot returns the outer LinearLayout, which
 * is the view that gets attached as the screen's content.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for res/layout/activity_diagnose_process.xml, the network diagnosis screen.
 * The caller finds the views and passes them in id order.
 */
public final class DiagnoseProcessBinding implements ViewBinding {
  /**
   * Outer container of the layout, also returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnDiagnoseExit;

  @NonNull
  public final Button btnDiagnoseFeedback;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final LinearLayout dashboard;

  /**
   * Image shown on the dashboard while the diagnosis runs.
   */
  @NonNull
  public final ImageView diagnoseCircle;

  @NonNull
  public final ImageView diagnoseResultIcon;

  @NonNull
  public final LinearLayout llDiagnoseFeedback;

  @NonNull
  public final LinearLayout llDiagnoseResult;

  /**
   * List of check rows; the field name follows the layout id's spelling.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView refreshText;

  /**
   * Pull-to-refresh container from the SmartRefreshLayout library, wrapping the screen's content.
   */
  @NonNull
  public final SmartRefreshLayout swipeLayout;

  /**
   * Summary line of the diagnosis result, next to diagnoseResultIcon in llDiagnoseResult.
   */
  @NonNull
  public final TextView tvDiagnoseResult;

  @NonNull
  public final TextView tvDiagnoseSuggest;

  @NonNull
  public final TextView tvDiagnoseTips;

  /**
   * The fields are final and set only here, so a binding always points at the views it was built
   * with; a re-inflated layout needs a new binding.
   */
  public DiagnoseProcessBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull Button btnDiagnoseExit, @NonNull Button btnDiagnoseFeedback, @NonNull Button btnStop,
      @NonNull LinearLayout dashboard, @NonNull ImageView diagnoseCircle,
      @NonNull ImageView diagnoseResultIcon, @NonNull LinearLayout llDiagnoseFeedback,
      @NonNull LinearLayout llDiagnoseResult, @NonNull RecyclerView recycleView,
      @NonNull TextView refreshText, @NonNull SmartRefreshLayout swipeLayout,
      @NonNull TextView tvDiagnoseResult, @NonNull TextView tvDiagnoseSuggest,
      @NonNull TextView tvDiagnoseTips) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnDiagnoseExit = btnDiagnoseExit;
    this.btnDiagnoseFeedback = btnDiagnoseFeedback;
    this.btnStop = btnStop;
    this.dashboard = dashboard;
    this.diagnoseCircle = diagnoseCircle;
    this.diagnoseResultIcon = diagnoseResultIcon;
    this.llDiagnoseFeedback = llDiagnoseFeedback;
    this.llDiagnoseResult = llDiagnoseResult;
    this.recycleView = recycleView;
    this.refreshText = refreshText;
    this.swipeLayout = swipeLayout;
    this.tvDiagnoseResult = tvDiagnoseResult;
    this.tvDiagnoseSuggest = tvDiagnoseSuggest;
    this.tvDiagnoseTips = tvDiagnoseTips;
  }

  /**
   * Part of the ViewBinding contract: the single view that holds every view in the fields above.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
