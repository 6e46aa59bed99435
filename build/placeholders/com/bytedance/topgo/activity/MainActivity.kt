// Build placeholder: linked only while src/main/java's own MainActivity.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.activity

class MainActivity : com.bytedance.topgo.base.BaseActivity()
