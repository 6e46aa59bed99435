package com.bytedance.topgo.activity

import android.os.Bundle
import android.widget.TextView
import com.bytedance.topgo.base.BaseActivity

/** A scanned code the app can't use: shows its text. */
class ScannerUnknowActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("code"); setTextIsSelectable(true) })
    }
}
