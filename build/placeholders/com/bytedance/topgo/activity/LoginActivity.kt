// Build placeholder: linked only while src/main/java's own LoginActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.activity

class LoginActivity : com.bytedance.topgo.base.BaseActivity()
