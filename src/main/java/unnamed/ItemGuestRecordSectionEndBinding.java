package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_guest_record_section_end.xml, the end of a section of the guest Wi-Fi records.
 */
public final class ItemGuestRecordSectionEndBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  private ItemGuestRecordSectionEndBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestRecordSectionEndBinding bind(@NonNull View rootView) {
    return new ItemGuestRecordSectionEndBinding(rootView);
  }
}
