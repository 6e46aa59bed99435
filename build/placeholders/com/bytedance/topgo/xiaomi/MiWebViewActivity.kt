// Build placeholder: linked only while src/main/java's own MiWebViewActivity.kt is in build/excluded-sources.txt
// (another flavour's screen; DeepLinkRouter names it on a branch this flavour never takes).
package com.bytedance.topgo.xiaomi

class MiWebViewActivity : com.bytedance.topgo.base.BaseActivity()
