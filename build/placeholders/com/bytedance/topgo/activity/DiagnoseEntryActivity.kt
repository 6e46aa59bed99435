// Build placeholder: linked only while src/main/java's own DiagnoseEntryActivity.kt is in build/excluded-sources.txt.
// The drawer (MenuItemClickListener) opens it; the screen itself is not built yet.
package com.bytedance.topgo.activity

class DiagnoseEntryActivity : com.bytedance.topgo.base.BaseActivity()
