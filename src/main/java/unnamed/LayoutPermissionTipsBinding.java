/*
 * Binds the permission tips layout: a LinearLayout root holding a description and a title
 * TextView. inflate never attaches while inflating; it adds the root to parent itself when asked,
 * then hands the view to bind. bind looks up each required child in turn and throws a
 * NullPointerException naming the first missing id, so a mismatched layout fails at binding time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/layout_permission_tips.xml, the permission tips dialog.
 */
public final class LayoutPermissionTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private LayoutPermissionTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false still lets it supply layout params to the new root, while
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.layout_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionTipsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing, and both
    // checks share one throw.
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }
      return new LayoutPermissionTipsBinding((LinearLayout) rootView, tvDesc, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
