/*
 * Binding for the agreement screen, holding the LinearLayout root and its one web view. bind finds
 * the web view by id, and inflate inflates the layout without a parent before binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_agreement.xml, the agreement screen: a web view under the common title bar.
 */
public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView webview;

  private ActivityAgreementBinding(@NonNull LinearLayout rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_agreement, null, false));
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required view. If findViewById returns null, the labeled break falls through to
      // the NullPointerException naming this id.
      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws.
      return new ActivityAgreementBinding((LinearLayout) rootView, webview);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
