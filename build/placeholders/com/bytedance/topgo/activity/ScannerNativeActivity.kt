// Build placeholder: linked only while src/main/java's own ScannerNativeActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.activity

class ScannerNativeActivity : com.bytedance.topgo.base.BaseActivity()
