// Build placeholder: linked only while src/main/java's own CommonWebviewActivity.java is in build/excluded-sources.txt.
package com.bytedance.topgo.activity.common;

public class CommonWebviewActivity extends com.bytedance.topgo.base.BaseActivity {
}
