/*
 * A banner set from the server, with its id, image, link and banner items; interval is 0 when the
 * JSON leaves it out.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class BannerListBean {
    @SerializedName("banner_id") var bannerId: String? = null
    @SerializedName("client_image") var clientImage: String? = null
    @SerializedName("link") var link: String? = null
    @SerializedName("interval") var interval = 0
    @SerializedName("items") var items: List<BannerBean>? = null
}
