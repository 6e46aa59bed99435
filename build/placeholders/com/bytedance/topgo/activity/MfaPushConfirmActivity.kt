// Build placeholder: linked only while src/main/java's own MfaPushConfirmActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.activity

class MfaPushConfirmActivity : com.bytedance.topgo.base.BaseActivity()
