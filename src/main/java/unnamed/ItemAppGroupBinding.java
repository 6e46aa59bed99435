/*
 * Holds an app group row's views: a ConstraintLayout root, a RecyclerView list, a group title and
 * a show-all text. Nothing here inflates or searches. The public constructor only stores what it
 * is given, and getRoot returns that root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/item_app_group.xml, an application group row.
 * The caller finds the views and passes them in id order.
 */
public final class ItemAppGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvShowAllApps;

  public ItemAppGroupBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvList,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvShowAllApps) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.tvGroupTitle = tvGroupTitle;
    this.tvShowAllApps = tvShowAllApps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
