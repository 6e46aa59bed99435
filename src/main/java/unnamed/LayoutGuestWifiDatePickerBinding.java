/*
 * Gives typed access to a LinearLayout row holding cancel, title and OK text views and two
 * WheelViews, wMonth and wDay. bind casts the given view, and the constructor looks up each child
 * by id. A child whose id is not found leaves its field null rather than failing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.nova.novalink.R;

public final class LayoutGuestWifiDatePickerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvCancel;
  public final TextView tvTitle;
  public final TextView tvOk;
  public final WheelView wMonth;
  public final WheelView wDay;

  private LayoutGuestWifiDatePickerBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tvCancel = rootView.findViewById(R.id.tv_cancel);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvOk = rootView.findViewById(R.id.tv_ok);
    this.wMonth = rootView.findViewById(R.id.w_month);
    this.wDay = rootView.findViewById(R.id.w_day);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutGuestWifiDatePickerBinding bind(View rootView) {
    // The cast throws ClassCastException when the given root is not a LinearLayout.
    return new LayoutGuestWifiDatePickerBinding((LinearLayout) rootView);
  }
}
