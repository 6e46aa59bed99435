/*
 * Wraps a VPN node row with typed fields for its two images, five labels and one plain view.
 * inflate builds the row from item_vpn_node and hands the new root to bind; bind searches for each
 * child id in a fixed order and either returns a complete binding through the private constructor
 * or throws naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/**
 * View binding for res/layout/item_vpn_node.xml, a VPN node row.
 */
public final class ItemVpnNodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivVpnNode;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvDeticated;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvExportLabel;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final View vExportHot;

  private ItemVpnNodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelect,
      @NonNull ImageView ivVpnNode, @NonNull TextView tvDelay, @NonNull TextView tvDeticated,
      @NonNull TextView tvExport, @NonNull TextView tvExportLabel, @NonNull TextView tvNode,
      @NonNull View vExportHot) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.ivVpnNode = ivVpnNode;
    this.tvDelay = tvDelay;
    this.tvDeticated = tvDeticated;
    this.tvExport = tvExport;
    this.tvExportLabel = tvExportLabel;
    this.tvNode = tvNode;
    this.vExportHot = vExportHot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVpnNodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // parent without adding it; the add happens below only on request. When parent is null the XML
    // root's layout params are not applied.
    View root = inflater.inflate(R.layout.item_vpn_node, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVpnNodeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its lookup, so leaving this block by break carries the id
    // that failed; with iv_select and iv_vpn_node present but tv_delay absent, the message names
    // tv_delay.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }
      id = R.id.iv_vpn_node;
      ImageView ivVpnNode = rootView.findViewById(id);
      if (ivVpnNode == null) {
        break missingId;
      }
      id = R.id.tv_delay;
      TextView tvDelay = rootView.findViewById(id);
      if (tvDelay == null) {
        break missingId;
      }
      id = R.id.tv_deticated;
      TextView tvDeticated = rootView.findViewById(id);
      if (tvDeticated == null) {
        break missingId;
      }
      id = R.id.tv_export;
      TextView tvExport = rootView.findViewById(id);
      if (tvExport == null) {
        break missingId;
      }
      id = R.id.tv_export_label;
      TextView tvExportLabel = rootView.findViewById(id);
      if (tvExportLabel == null) {
        break missingId;
      }
      id = R.id.tv_node;
      TextView tvNode = rootView.findViewById(id);
      if (tvNode == null) {
        break missingId;
      }
      id = R.id.v_export_hot;
      View vExportHot = rootView.findViewById(id);
      if (vExportHot == null) {
        break missingId;
      }
      // Reached only when all eight children were found; the cast still fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemVpnNodeBinding((ConstraintLayout) rootView, ivSelect, ivVpnNode, tvDelay,
          tvDeticated, tvExport, tvExportLabel, tvNode, vExportHot);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
