/*
 * Feeds an observed banner list into the home fragment's banner view, installing a click callback
 * and choosing between one fallback banner built from the image and link, or the bean's full item
 * list.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.bytedance.topgo.bean.BannerBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.fragment.HomeFragment

/**
 * Home banner observer.
 */
class HomeBannerObserver<T>(@JvmField val fragment: HomeFragment) : Observer<T> {

    override fun onChanged(obj: T) {
        // A null value leaves the banner untouched; a non-null value of another type fails this
        // cast.
        val bean = obj as BannerListBean?
        if (bean != null) {
            fragment.mBinding.banner.setOnItemClickListener(BannerClickCallback<Any?>(fragment))
            if (TextUtils.isEmpty(bean.bannerId)) {
                // Without a banner id a single banner is built from the image and link
                val list = ArrayList<BannerBean>()
                val item = BannerBean()
                item.image = bean.clientImage
                item.link = bean.link
                list.add(item)
                // The fallback passes 5 as the second argument, where the list branch passes the
                // bean's interval.
                fragment.mBinding.banner.setData(list, 5)
            } else {
                val items = bean.items
                // With a null item list no setData call is made.
                if (items != null) {
                    fragment.mBinding.banner.setData(items, bean.interval)
                }
            }
        }
    }
}
