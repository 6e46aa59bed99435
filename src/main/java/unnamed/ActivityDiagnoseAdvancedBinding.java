/*
 * Binding for the advanced diagnosis screen. bind looks up six views by id: the feedback and retry
 * buttons, the address input, the result list, the tv_diagnose text and the result label. It
 * checks each for null in that order and wraps them with the root cast to LinearLayout, while
 * inflate inflates the layout detached and passes it to bind. The first id with no view stops
 * binding with a NullPointerException naming its resource. A layout that drops or renames any of
 * these ids therefore fails at bind, not later at use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_diagnose_advanced.xml, the advanced diagnosis screen: address input, start link, result list and the retry and feedback buttons.
 */
public final class ActivityDiagnoseAdvancedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvDiagnose;

  @NonNull
  public final TextView tvResultLabel;

  private ActivityDiagnoseAdvancedBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFeedback, @NonNull Button btnRetry, @NonNull EditText etUrl,
      @NonNull RecyclerView rvResult, @NonNull TextView tvDiagnose,
      @NonNull TextView tvResultLabel) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.btnRetry = btnRetry;
    this.etUrl = etUrl;
    this.rvResult = rvResult;
    this.tvDiagnose = tvDiagnose;
    this.tvResultLabel = tvResultLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnoseAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent gives a detached tree, and attaching it is left to the caller.
    return bind(inflater.inflate(R.layout.activity_diagnose_advanced, null, false));
  }

  @NonNull
  public static ActivityDiagnoseAdvancedBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the exception reports the exact id that came back null.
    int id;
    missingId: {
      id = R.id.btn_feedback;
      Button btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }
      id = R.id.btn_retry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }
      id = R.id.et_url;
      EditText etUrl = rootView.findViewById(id);
      if (etUrl == null) {
        break missingId;
      }
      id = R.id.rv_result;
      RecyclerView rvResult = rootView.findViewById(id);
      if (rvResult == null) {
        break missingId;
      }
      id = R.id.tv_diagnose;
      TextView tvDiagnose = rootView.findViewById(id);
      if (tvDiagnose == null) {
        break missingId;
      }
      id = R.id.tv_result_label;
      TextView tvResultLabel = rootView.findViewById(id);
      if (tvResultLabel == null) {
        break missingId;
      }
      // Only reached once all six lookups succeeded. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityDiagnoseAdvancedBinding((LinearLayout) rootView, btnFeedback, btnRetry,
          etUrl, rvResult, tvDiagnose, tvResultLabel);
    }
    // getResourceName turns the numeric id into its readable name for the message.
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
