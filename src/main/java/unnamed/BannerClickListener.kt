/*
 * Forwards a banner click to the layout's click callback with that banner's link; nothing happens
 * when no callback is set.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.bean.BannerBean
import com.bytedance.topgo.widget.HomeBannerLayout

class BannerClickListener(
    val holder: HomeBannerLayout.BannerAdapter.BannerHolder,
    val banner: BannerBean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.layout.clickCallback?.onCallback(banner.link)
    }
}
