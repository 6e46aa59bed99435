/*
 * Inflates the application search layout and finds its EditText, title TextView and result
 * RecyclerView by id in the constructor. The root is stored as a plain View with no cast, so the
 * layout's root element may be any view type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/** View binding for res/layout/fragment_home_app_search.xml, the application search. */
public final class FragmentHomeAppSearchBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final EditText etSearch;
  @NonNull public final TextView tvSearchTitle;
  @NonNull public final RecyclerView rvSearch;

  private FragmentHomeAppSearchBinding(@NonNull View rootView) {
    this.rootView = rootView;
    etSearch = rootView.findViewById(R.id.et_search);
    tvSearchTitle = rootView.findViewById(R.id.tv_search_title);
    rvSearch = rootView.findViewById(R.id.rv_search);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAppSearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed straight to the inflater, which attaches the view itself when it is
    // true.
    return new FragmentHomeAppSearchBinding(inflater.inflate(R.layout.fragment_home_app_search, parent, attachToParent));
  }
}
