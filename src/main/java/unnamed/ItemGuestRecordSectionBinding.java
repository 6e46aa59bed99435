/*
 * Wraps an inflated section title row whose only child is tv_section, using the same
 * search-then-fail pattern as the other bind methods: bind looks up the id, builds the binding
 * through the private constructor when the view is found, and otherwise throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_guest_record_section.xml, a section title of the guest Wi-Fi records.
 */
public final class ItemGuestRecordSectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvSection;

  private ItemGuestRecordSectionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.tvSection = tvSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestRecordSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_section;
      TextView tvSection = rootView.findViewById(id);
      if (tvSection == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemGuestRecordSectionBinding((FrameLayout) rootView, tvSection);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
