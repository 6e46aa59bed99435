/*
 * action holds one of the ACTION_ constants; link and highLight start as null and false and are
 * set after construction.
 */
package com.bytedance.topgo.bean

/** One row of the about screen. */
class AboutItemBean(val action: Int, val title: String) {
    var link: String? = null
    var highLight = false

    companion object {
        const val ACTION_PRIVACY = 0
        const val ACTION_PROTOCOL = 1
        const val ACTION_UPDATE = 2
        const val ACTION_FEEDBACK = 3
        const val ACTION_SDK = 4
        const val ACTION_APP = 5
        const val ACTION_LINK = 6
    }
}
