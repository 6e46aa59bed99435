package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/activity_main.xml, the main screen: a drawer layout whose first child holds the navigation host and whose second child is the menu drawer.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageView ivCopy,
      @NonNull RecyclerView rvMenu, @NonNull TextView tvCompany, @NonNull TextView tvEmail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.rvMenu = rvMenu;
    this.tvCompany = tvCompany;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_copy;
      ImageView ivCopy = rootView.findViewById(id);
      if (ivCopy == null) {
        break missingId;
      }
      id = R.id.rv_menu;
      RecyclerView rvMenu = rootView.findViewById(id);
      if (rvMenu == null) {
        break missingId;
      }
      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }
      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      return new ActivityMainBinding((DrawerLayout) rootView, ivCopy, rvMenu, tvCompany, tvEmail, tvName);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
