/*
 * Lists LabInfoBean entries, each shown with a name and an icon, and opens an entry's link when it
 * is tapped. The list can be capped at eight rows. A long press on an entry that has a landing URL
 * or a reset-password URL builds a popup with copy-link and reset-password actions. The popup goes
 * above the item, or below it when there is too little room above. The popup and its binding are
 * held in adapter-wide fields, so each long press replaces the previous references. The view
 * holder is an inner class so it can reach those fields.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LabInfoBean
import com.nova.novalink.R

class HomeFeatAdapter : ListAdapter<LabInfoBean, RecyclerView.ViewHolder>(LabInfoDiffCallback()) {

    /**
     * When false, the reported count is capped at 8. For example, 12 items show 8, and 5 items
     * still show 5.
     */
    var showAll: Boolean = true

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (!showAll && count > 8) 8 else count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions beyond the possibly capped count are skipped.
        if (position < 0 || itemCount <= position) return

        val item = getItem(position)
        val feat = holder as FeatViewHolder
        feat.mItem = item
        // The name takes priority over the title.
        feat.binding.tvFeat.text = item.name ?: item.title
        ImageLoader.with(feat.binding.root).load(feat.binding.ivFeat, R.drawable.ic_avatar_placeholder, item.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_home_feat, parent, false)
        // The binding is built by hand, so each required child must exist in item_home_feat.
        // Otherwise a NullPointerException naming the missing ID is thrown.
        val ivFeat = view.findViewById<ImageView>(R.id.iv_feat)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_feat))
        val tvFeat = view.findViewById<TextView>(R.id.tv_feat)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_feat))
        val binding = ItemHomeFeatBinding(view as ConstraintLayout, ivFeat, tvFeat)
        return FeatViewHolder(binding)
    }

    // 添加一个临时的气泡 把它显示出来
    var popupWindow: PopupWindow? = null
    var tipsBinding: PopupAppTipsBinding? = null

    inner class FeatViewHolder(val binding: ItemHomeFeatBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set in onBindViewHolder. The listeners read it when they fire, so a recycled holder acts
         * on the item it is currently bound to.
         */
        lateinit var mItem: LabInfoBean

        init {
            binding.root.setOnClickListener {
                mItem.link?.let {
                    openLink(link = it, mItem.name ?: mItem.title)
                }
            }

            binding.root.setOnLongClickListener {
                // Returning false when both URLs are missing leaves the long press unconsumed and
                // shows no popup.
                if (mItem.landingUrl.isNullOrEmpty().and(mItem.resetPwdUrl.isNullOrEmpty())) return@setOnLongClickListener false
                val layoutInflater = LayoutInflater.from(binding.root.context)
                val tipsView = layoutInflater.inflate(R.layout.popup_app_tips, null, false)
                val tvCopyLink = tipsView.findViewById<TextView>(R.id.tv_copy_link)
                    ?: throw NullPointerException("Missing required view with ID: " + tipsView.resources.getResourceName(R.id.tv_copy_link))
                val tvResetPwd = tipsView.findViewById<TextView>(R.id.tv_reset_pwd)
                    ?: throw NullPointerException("Missing required view with ID: " + tipsView.resources.getResourceName(R.id.tv_reset_pwd))
                tipsBinding = PopupAppTipsBinding(tipsView as LinearLayout, tvCopyLink, tvResetPwd)

                popupWindow = PopupWindow(tipsBinding?.root, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {

                    isOutsideTouchable = true
                }

                popupWindow?.isFocusable = true
                tipsBinding?.tvResetPwd?.apply {
                    // Each action row shows only when its URL is present. The check above
                    // guarantees that at least one row is visible.
                    isVisible = !mItem.resetPwdUrl.isNullOrEmpty()
                }
                tipsBinding?.tvCopyLink?.apply {
                    isVisible = !mItem.landingUrl.isNullOrEmpty()
                }

                tipsBinding?.tvResetPwd?.setOnClickListener {
                    mItem.resetPwdUrl?.let {
                        openLink(link = it, TopGoApplication.instance.getString(R.string.apps_tips_reset_pwd))
                    }
                    popupWindow?.dismiss()
                }
                tipsBinding?.tvCopyLink?.setOnClickListener {
                    ClipboardUtils.copy(mItem.landingUrl)
                    CommonUtils.showToast(R.string.apps_tips_link_copied)
                    popupWindow?.dismiss()
                }


                val anchor = binding.root
                val view = tipsBinding!!.root
                //点击的视图位置
                val anchorOnScreenPos = IntArray(2)
                //popupWindow显示时的位置
                val popupWindowOnScreenPos = IntArray(2)
                anchor.getLocationOnScreen(anchorOnScreenPos);
                // The popup is measured without constraints before it is shown, so its width and
                // height can be used for placement.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val viewHeight = view.measuredHeight
                val viewWidth = view.measuredWidth
                // Suppose the anchor top is at y=100px, 1dp is 2px (so 56dp is 112px) and the
                // popup height is 80px. Then 100-112 < 80, so the popup goes below at y = 100+80 =
                // 180 (40dp) with the downward background. Otherwise y = top - height + 10dp, so
                // the popup overlaps the anchor slightly. In both cases x centres the popup on the
                // anchor.
                if (anchorOnScreenPos[1] - DisplayUtils.dpToPx(TopGoApplication.instance, 56f) < viewHeight) {
                    CommonUtils.log("UiUtils")
                    popupWindowOnScreenPos[0] = anchorOnScreenPos[0] + anchor.width / 2 - viewWidth / 2;
                    popupWindowOnScreenPos[1] = anchorOnScreenPos[1] + DisplayUtils.dpToPx(TopGoApplication.instance, 40f);
                    view.setBackgroundResource(R.drawable.bg_app_tips_down_one)
                } else {
                    CommonUtils.log("UiUtils")
                    popupWindowOnScreenPos[0] = anchorOnScreenPos[0] + anchor.width / 2 - viewWidth / 2;
                    popupWindowOnScreenPos[1] = anchorOnScreenPos[1] - viewHeight + DisplayUtils.dpToPx(TopGoApplication.instance, 10f);
                }

                // The offsets are screen coordinates used with START|TOP gravity. ivFeat only
                // supplies the window to attach to.
                popupWindow?.showAtLocation(
                    binding.ivFeat,
                    Gravity.START or Gravity.TOP,
                    popupWindowOnScreenPos[0],
                    popupWindowOnScreenPos[1])

                // Consuming the long press stops the normal click from firing as well.
                true
            }
        }

        private fun openLink(link: String, title: String?) {
            // The item view's context must be an Activity, or this cast throws.
            handleLink(binding.root.context as Activity, link, title)
        }
    }
}
