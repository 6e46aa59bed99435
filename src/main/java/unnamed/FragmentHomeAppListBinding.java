/*
 * Binds a layout whose root element is itself the RecyclerView, so rvApps doubles as the root and
 * getRoot returns it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/** View binding for res/layout/fragment_home_app_list.xml, the grouped application list. */
public final class FragmentHomeAppListBinding implements ViewBinding {
  @NonNull public final RecyclerView rvApps;

  private FragmentHomeAppListBinding(@NonNull RecyclerView rootView) {
    this.rvApps = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rvApps;
  }

  @NonNull
  public static FragmentHomeAppListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed through, and whatever the inflater returns is cast straight to
    // RecyclerView.
    return new FragmentHomeAppListBinding((RecyclerView) inflater.inflate(R.layout.fragment_home_app_list, parent, attachToParent));
  }
}
