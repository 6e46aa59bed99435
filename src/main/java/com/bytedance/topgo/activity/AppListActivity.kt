/*
 * Shows the app list screen and seeds the shared view model's recommended-app list from an
 * ApplicationListBean passed in the "app_list" intent extra. If the extra is missing or has
 * another type, the list stays unset, and any exception thrown while reading it is logged instead
 * of crashing the screen.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.nova.novalink.R
import unnamed.CommonUtils
import unnamed.LiveResult

class AppListActivity : BaseActivity() {

    private val viewModel by viewModels<HomeAppsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(R.layout.activity_applist_home)
        try {
            // getSerializableExtra returns null when the extra is absent, so the type check below
            // skips the assignment.
            val bean = intent.getSerializableExtra("app_list")
            if (bean is ApplicationListBean) {
                (viewModel.recommendAppList as LiveResult<ApplicationListBean>).setValue(bean)
            }
        } catch (e: Exception) {
            CommonUtils.logError("AppListActivity", "applist error", e)
        }
    }
}
