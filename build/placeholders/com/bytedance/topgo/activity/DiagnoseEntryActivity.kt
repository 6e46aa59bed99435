// Build placeholder: linked only while src/main/java's own DiagnoseEntryActivity is in build/excluded-sources.txt
// (the diagnosis helper's screen); DeepLinkRouter names it.
package com.bytedance.topgo.activity

class DiagnoseEntryActivity : com.bytedance.topgo.base.BaseActivity()
