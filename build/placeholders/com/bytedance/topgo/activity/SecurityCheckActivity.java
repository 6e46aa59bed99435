// Build placeholder: linked only while src/main/java's own SecurityCheckActivity.java is in build/excluded-sources.txt
// (the diagnosis helper's screen); DeepLinkRouter names it.
package com.bytedance.topgo.activity;

public class SecurityCheckActivity extends com.bytedance.topgo.base.BaseActivity {
}
