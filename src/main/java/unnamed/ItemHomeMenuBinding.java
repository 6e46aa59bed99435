package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/item_home_menu.xml, a row of the drawer menu.
 * The caller finds the views and passes them in id order.
 */
public final class ItemHomeMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivHightlight;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvMenu;

  public ItemHomeMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivHightlight, @NonNull ImageView ivMenu, @NonNull TextView tvMenu) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivHightlight = ivHightlight;
    this.ivMenu = ivMenu;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
