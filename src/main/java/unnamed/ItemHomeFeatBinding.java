package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/item_home_feat.xml, a feature entry of the home page.
 * The caller finds the views and passes them in id order.
 */
public final class ItemHomeFeatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFeat;

  @NonNull
  public final TextView tvFeat;

  public ItemHomeFeatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFeat,
      @NonNull TextView tvFeat) {
    this.rootView = rootView;
    this.ivFeat = ivFeat;
    this.tvFeat = tvFeat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
