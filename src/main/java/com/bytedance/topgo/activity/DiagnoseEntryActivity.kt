/*
 * Shows the diagnosis start screen, fetches the diagnosis configuration and caches it app-wide
 * under "diagnose_config". onCreate checks the required views, restyles the toolbar white on blue
 * and requests the config. The observer set up in getViewModel stores each non-null config it
 * receives. Tapping start replaces this screen with DiagnoseProcessActivity.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.viewmodel.DiagnoseConfigViewModel
import com.nova.novalink.R
import unnamed.AppStore
import unnamed.BaseViewModel

class DiagnoseEntryActivity : BaseActivity() {

    private val diagnoseConfigViewModel by viewModels<DiagnoseConfigViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the layout's root view itself becomes the content view.
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_diagnose_entry, null, false)
        // Every view the layout is required to contain must be present
        val btnDiagnoseStart = rootView.findViewById<Button>(R.id.btn_diagnose_start)
        // The first absent view in this order is reported, and 0 means all were found. Example: if
        // only the dashboard is missing, the exception names its resource.
        val missingViewId = when {
            btnDiagnoseStart == null -> R.id.btn_diagnose_start
            rootView.findViewById<LinearLayout>(R.id.dashboard) == null -> R.id.dashboard
            rootView.findViewById<ImageView>(R.id.diagnose_circle) == null -> R.id.diagnose_circle
            rootView.findViewById<LinearLayout>(R.id.diagnose_init_state) == null -> R.id.diagnose_init_state
            else -> 0
        }
        if (missingViewId != 0) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingViewId))
        }
        // The cast requires the layout root to be a LinearLayout and throws ClassCastException
        // otherwise.
        setContentView(rootView as LinearLayout)
        applyWindowFlags(false, true, false, false)
        initToolbar(getString(R.string.diagnose_label), false)
        val toolbarWrapper = findViewById<View>(R.id.toolbarWarpperLl)
        findViewById<ImageView>(R.id.toolbar_rl_back).setColorFilter(Color.WHITE)
        findViewById<TextView>(R.id.toolbar_tv_id).setTextColor(Color.parseColor("#FFFFFFFF"))
        toolbarWrapper.setBackgroundColor(Color.parseColor("#FF008CFE"))
        // The response is handled by the observer in getViewModel, not here.
        diagnoseConfigViewModel.getDiagnoseConfig()
        btnDiagnoseStart.setOnClickListener {
            // Finishing first means back from the process screen does not return here.
            finish()
            val intent = Intent(this, DiagnoseProcessActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getViewModel(): BaseViewModel {
        // Null values are skipped, so the cache keeps the latest non-null config, and each new
        // value overwrites it.
        diagnoseConfigViewModel.diagnoseConfigData.observe(
            this,
            Observer<DiagnoseConfigBean> { it ->
                if (it != null) {
                    AppStore.getInstance().cache["diagnose_config"] = it
                }
            },
        )
        return diagnoseConfigViewModel
    }
}
