package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/activity_feedback.xml, the feedback screen.
 * The caller finds the views and passes them in id order.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button feebackSubmitBtnId;

  @NonNull
  public final EditText feedbackContentEtId;

  @NonNull
  public final RecyclerView layoutProblem;

  @NonNull
  public final ScrollView layoutScroll;

  @NonNull
  public final TitlebarBinding titlebar;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvType;

  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button feebackSubmitBtnId, @NonNull EditText feedbackContentEtId,
      @NonNull RecyclerView layoutProblem, @NonNull ScrollView layoutScroll,
      @NonNull TitlebarBinding titlebar, @NonNull TextView tvSummary, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.feebackSubmitBtnId = feebackSubmitBtnId;
    this.feedbackContentEtId = feedbackContentEtId;
    this.layoutProblem = layoutProblem;
    this.layoutScroll = layoutScroll;
    this.titlebar = titlebar;
    this.tvSummary = tvSummary;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
