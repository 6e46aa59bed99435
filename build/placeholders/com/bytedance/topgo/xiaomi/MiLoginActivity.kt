// Build placeholder: linked only while src/main/java's own MiLoginActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.xiaomi

class MiLoginActivity : com.bytedance.topgo.base.BaseActivity()
