/*
 * Passes an incoming deep link's data URI as a string to handleLink, ignores any exception it
 * throws, and finishes in onCreate, whether or not a URI was present.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import com.bytedance.topgo.base.BaseActivity
import unnamed.CommonUtils
import unnamed.handleLink

class SchemeRouterActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent?.data
        CommonUtils.logDebug("SchemeRouterActivity", "url = $url")
        try {
            url?.let { handleLink(this, it.toString(), null) }
        } catch (e: Exception) {
        }
        finish()
    }
}
