// Build placeholder: linked only while src/main/java's own SpaKnockActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.activity

class SpaKnockActivity : com.bytedance.topgo.base.BaseActivity()
