/*
 * Holds typed references to the VPN settings page: a toolbar, two selectable mode rows each with a
 * select icon and a node list, and a refresh text. inflate passes whatever view LayoutInflater
 * returns to the constructor, which looks every field up by id beneath that view once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.nova.novalink.R;

/** View binding for res/layout/fragment_vpn_setting.xml, the VPN settings page. */
public final class FragmentVpnSettingBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because inflate may hand in the parent instead of
   * the layout's own root.
   */
  @NonNull private final View rootView;
  @NonNull public final ImageView toolbarRlBack;
  @NonNull public final TextView toolbarTvId;
  @NonNull public final ImageView toolbarRlHelp;
  /**
   * The layout_full fields and the layout_split fields below form two parallel groups, each made
   * of a row, a select icon and a RecyclerView.
   */
  @NonNull public final LinearLayout layoutFull;
  @NonNull public final ImageView ivFullSelect;
  @NonNull public final RecyclerView rvFullNodes;
  @NonNull public final LinearLayout layoutSplit;
  @NonNull public final ImageView ivSplitSelect;
  @NonNull public final RecyclerView rvSplitNodes;
  @NonNull public final TextView tvRefresh;

  private FragmentVpnSettingBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbarRlBack = rootView.findViewById(R.id.toolbar_rl_back);
    toolbarTvId = rootView.findViewById(R.id.toolbar_tv_id);
    toolbarRlHelp = rootView.findViewById(R.id.toolbar_rl_help);
    layoutFull = rootView.findViewById(R.id.layout_full);
    ivFullSelect = rootView.findViewById(R.id.iv_full_select);
    rvFullNodes = rootView.findViewById(R.id.rv_full_nodes);
    layoutSplit = rootView.findViewById(R.id.layout_split);
    ivSplitSelect = rootView.findViewById(R.id.iv_split_select);
    rvSplitNodes = rootView.findViewById(R.id.rv_split_nodes);
    tvRefresh = rootView.findViewById(R.id.tv_refresh);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVpnSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent goes straight to LayoutInflater. When it is true, the inflater returns the
    // parent, so getRoot gives the parent and the lookups search the parent's subtree. When it is
    // false, the layout's own root is returned.
    return new FragmentVpnSettingBinding(inflater.inflate(R.layout.fragment_vpn_setting, parent, attachToParent));
  }
}
