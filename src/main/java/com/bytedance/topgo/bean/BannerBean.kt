/*
 * One banner entry with its image and link, parsed by Gson.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class BannerBean {
    @SerializedName("image") var image: String? = null
    @SerializedName("link") var link: String? = null
}
