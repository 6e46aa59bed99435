/*
 * Holds typed references to a VPN export row: two images, two labels and a plain view. It performs
 * no lookup and no type checks; whoever constructs it supplies every view, and getRoot returns the
 * root given.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for res/layout/item_vpn_export.xml, a VPN export row.
 * The caller finds the views and passes them in id order.
 */
public final class ItemVpnExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivVpnNode;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View vDot;

  /**
   * Nothing is checked here, so a null or mismatched view reaches the fields unchanged and only
   * fails when later code uses it.
   */
  public ItemVpnExportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelect,
      @NonNull ImageView ivVpnNode, @NonNull TextView tvNode, @NonNull TextView tvStatus,
      @NonNull View vDot) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.ivVpnNode = ivVpnNode;
    this.tvNode = tvNode;
    this.tvStatus = tvStatus;
    this.vDot = vDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
