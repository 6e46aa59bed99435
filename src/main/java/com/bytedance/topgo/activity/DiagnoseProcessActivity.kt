/*
 * Runs a series of network checks on a background worker thread and shows each check's progress
 * and a final summary in a list. onCreate builds the views, creates the worker and binds the VPN
 * service. Once bound, the bind callback gives the worker the VPN status and manager and starts it
 * on a new thread. The worker reports each finished check through onItemComplete and the end of
 * the run through onDiagnoseEnd, and both move onto the UI thread to update the list, the first
 * failure, the suggestion text and the result panel. A pull-to-refresh after a finished run swaps
 * in a fresh worker, onStop and onStart pause and wake it, and the feedback button either opens an
 * advanced screen or submits the results through the view model.
 */
package com.bytedance.topgo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.RemoteException
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.VpnCommunicate
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.google.android.material.appbar.AppBarLayout
import com.nova.novalink.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DiagnoseItemAdapter
import unnamed.DiagnoseProcessBinding
import unnamed.DiagnoseWorker
import unnamed.ListUtils

class DiagnoseProcessActivity : BaseActivity(), DiagnoseWorker.DiagnoseListener, View.OnClickListener {
    private val TAG: String = "DiagnoseProcessActivity"

    private var vpnCommunicate: VpnCommunicate? = null
    /**
     * JSON results of the current run, set when the run ends or when the stop button is pressed.
     * It is sent on as "" + resultArray, so a null array becomes the text "null".
     */
    private var resultArray: JSONArray? = null
    private var vibrator: Vibrator? = null
    private var adapter: DiagnoseItemAdapter? = null
    private var context: Context? = null
    /**
     * First failed item of the current run. showResultView and onDiagnoseEnd fill it from other
     * results when no item failed, and a refresh clears it.
     */
    private var firstFailResult: DiagnoseItemResult? = null
    private var lastResult: DiagnoseItemResult? = null
    /**
     * Copied from the worker's finished flag in onDiagnoseEnd and passed to the feedback request.
     * It starts as true.
     */
    private var diagnoseFinished: Boolean = true
    /**
     * Set once the view model reports code 0. After that, feedback clicks only show a toast.
     */
    private var feedbackSuccess: Boolean = false
    /**
     * Makes the vibration and label change happen once per pull past full header height. It is
     * reset when the header returns to 0.
     */
    private var pullArmed: Boolean = false
    private lateinit var binding: DiagnoseProcessBinding
    private var diagnoser: DiagnoseWorker? = null
    /**
     * Thread running the current worker. It is null until the VPN service bind callback fires.
     */
    private var diagnoseThread: Thread? = null

    /**
     * Holds only the first failed item's suggestion, because it is appended to only while empty. A
     * refresh clears it before the next run.
     */
    private val suggestionBuilder: StringBuilder = StringBuilder()

    /**
     * The adapter is changed inside runOnUiThread so the RecyclerView is only touched on the main
     * thread; the failure bookkeeping runs there too, as showResultView does.
     */
    override fun onItemComplete(type: DiagnoseCheckType, result: DiagnoseItemResult) {
        CommonUtils.logDebug(TAG)
        runOnUiThread {
            CommonUtils.logDebug(
                TAG
            )
            // Marks the result as done before it is copied into the row.
            result.isChecked = true
            adapter?.let {
                // Rows are matched by check type and updated in place, so the order from
                // buildCheckItems stays. The loop stops at the first match because each type is
                // added once.
                for (item in it.items) {
                    if (item.type == result.type) {
                        item.copyFrom(result)
                        break
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            // Example: NET_CHECK passes, PROXY_CHECK fails, then VPN_CHECK fails. The suggestion
            // text and firstFailResult both come from PROXY_CHECK, and lastResult ends as
            // VPN_CHECK.
            if (result.result == DiagnoseResultType.ITEM_FAIL) {
                if (suggestionBuilder.length == 0) {
                    suggestionBuilder.append(result.suggest)
                }
                firstFailResult = firstFailResult ?: result
            }
            lastResult = result
        }
    }

    /**
     * Blocks the calling thread for 800 ms between checks. If that thread is interrupted, for
     * example by the stop button or onDestroy, the sleep ends early and the exception is only
     * printed. Catching it clears the thread's interrupt status.
     */
    override fun pauseBetweenChecks(type: DiagnoseCheckType) {
        try {
            Thread.sleep(800)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDiagnoseEnd(
        firstFail: DiagnoseItemResult?,
        resultArray: JSONArray,
        duration: Long,
        finished: Boolean
    ) {
        // Stored before moving to the UI thread, so a feedback click after the run uses these
        // results.
        this.resultArray = resultArray
        CommonUtils.logDebug(TAG)
        // Each entry is logged on its own, and a failure reading one index is logged without
        // stopping the rest.
        for (i in 0 until resultArray.length()) {
            try {
                CommonUtils.logInfo(
                    TAG,
                    "[+] onDiagnoseEnd " + i + "=" + resultArray.getJSONObject(i).toString()
                )
            } catch (e: Exception) {
                CommonUtils.logError(
                    TAG,
                    "onDiagnoseEnd print detail failed :",
                    e
                )
            }
        }
        runOnUiThread {
            CommonUtils.logDebug(
                TAG
            )
            // showResultView runs before the worker's firstFail is applied. Because showResultView
            // already falls back to lastResult, the worker's value is used only when no item
            // completed at all.
            diagnoseFinished = finished
            showResultView()
            firstFailResult = firstFailResult ?: firstFail
        }
    }

    /**
     * Nothing needs resetting here; the refresh path resets the UI itself.
     */
    override fun onDiagnoseReset() {}

    /**
     * Created lazily and scoped to this activity.
     */
    val feedbackViewModel by viewModels<FeedbackViewModel>()
    override fun getViewModel(): BaseViewModel {
        // Each call registers another observer. A response hides the loading indicator, and code 0
        // locks the feedback button into its success state.
        feedbackViewModel.result.observe(this, object : Observer<Any?> {
            override fun onChanged(o: Any?) {
                val response: BaseResponse<String?>? = o as BaseResponse<String?>?
                hideLoading()
                if (response != null && response.code == 0) {
                    feedbackSuccess = true
                    binding.btnDiagnoseFeedback.setText(getString(R.string.feedback_already_success))
                }
            }
        })
        return feedbackViewModel
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // Stopping sets the worker's flag and interrupts its thread so a pending pause ends at
            // once. It then takes whatever results the worker holds, which can be partial.
            R.id.btn_stop -> {
                diagnoser?.stopped = true
                try {
                    diagnoseThread?.interrupt()
                } catch (e: Exception) {
                    CommonUtils.logError(TAG, "interrupt diagnose", e)
                }
                resultArray = diagnoser?.results
                resultArray?.let {
                    for (i in 0 until it.length()) {
                        try {
                            CommonUtils.logInfo(
                                TAG,
                                "[+] onDiagnoseEnd " + i + "=" + it.getJSONObject(i).toString()
                            )
                        } catch (e: Exception) {
                            CommonUtils.logError(
                                TAG,
                                "onDiagnoseEnd print detail failed :",
                                e
                            )
                        }
                    }
                }
                // Tells the adapter the run was stopped before redrawing rows that never
                // completed.
                adapter?.stopped = true
                adapter?.notifyDataSetChanged()
                // The summary is shown only if a worker exists, so stopping after release does
                // nothing visible.
                if (diagnoser != null) {
                    showResultView()
                }
            }

            R.id.btn_diagnose_feedback -> {
                if (feedbackSuccess) {
                    CommonUtils.showToast(R.string.feedback_already_success_tips)
                    return
                }
                // A missing worker counts as zero problems.
                val problemCount: Int = diagnoser?.problemCount ?: 0
                // The title defaults to the good-result string and becomes the first failure's
                // message only when that item did not succeed. A successful item picked through
                // the lastResult fallback keeps the default.
                var title: String? = getString(R.string.diagnose_result_yes)
                firstFailResult?.let {
                    if (it.result != DiagnoseResultType.ITEM_SUCCESS) {
                        title = it.msg
                    }
                }
                // With no problems, no feedback is submitted; the results, item and title go to
                // the advanced screen instead.
                if (problemCount <= 0) {
                    val intent = Intent(
                        this,
                        DiagnoseAdvancedActivity::class.java
                    )
                    intent.putExtra("diagnose_result", "" + resultArray)
                    intent.putExtra("diagnose_bean", firstFailResult)
                    intent.putExtra("diagnose_title", title)
                    startActivity(intent)
                    return
                }
                // The loading indicator shown here is hidden by the observer set up in
                // getViewModel.
                showLoading()
                feedbackViewModel.feedback(
                    diagnoseFinished,
                    title,
                    "" + resultArray,
                    1,
                    "diagnose", ""
                )
            }

            R.id.btn_diagnose_exit -> {
                // CLEAR_TOP returns to an existing main activity and finishes the activities above
                // it.
                val intent = Intent(this, MainActivity::class.java)
                    .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_diagnose_process, null, false)

        // Throws with the resource name of any view missing from the layout, so a layout mismatch
        // fails at once instead of later.
        fun missingView(viewId: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(viewId))

        val appBarLayout = root.findViewById<AppBarLayout>(R.id.appBarLayout) ?: missingView(R.id.appBarLayout)
        val btnDiagnoseExit = root.findViewById<Button>(R.id.btn_diagnose_exit) ?: missingView(R.id.btn_diagnose_exit)
        val btnDiagnoseFeedback = root.findViewById<Button>(R.id.btn_diagnose_feedback) ?: missingView(R.id.btn_diagnose_feedback)
        val btnStop = root.findViewById<Button>(R.id.btn_stop) ?: missingView(R.id.btn_stop)
        val dashboard = root.findViewById<LinearLayout>(R.id.dashboard) ?: missingView(R.id.dashboard)
        val diagnoseCircle = root.findViewById<ImageView>(R.id.diagnose_circle) ?: missingView(R.id.diagnose_circle)
        val diagnoseResultIcon = root.findViewById<ImageView>(R.id.diagnose_result_icon) ?: missingView(R.id.diagnose_result_icon)
        val llDiagnoseFeedback = root.findViewById<LinearLayout>(R.id.ll_diagnose_feedback) ?: missingView(R.id.ll_diagnose_feedback)
        val llDiagnoseResult = root.findViewById<LinearLayout>(R.id.ll_diagnose_result) ?: missingView(R.id.ll_diagnose_result)
        val recycleView = root.findViewById<RecyclerView>(R.id.recycleView) ?: missingView(R.id.recycleView)
        val refreshText = root.findViewById<TextView>(R.id.refreshText) ?: missingView(R.id.refreshText)
        val swipeLayout = root.findViewById<SmartRefreshLayout>(R.id.swipeLayout) ?: missingView(R.id.swipeLayout)
        val tvDiagnoseResult = root.findViewById<TextView>(R.id.tv_diagnose_result) ?: missingView(R.id.tv_diagnose_result)
        val tvDiagnoseSuggest = root.findViewById<TextView>(R.id.tv_diagnose_suggest) ?: missingView(R.id.tv_diagnose_suggest)
        val tvDiagnoseTips = root.findViewById<TextView>(R.id.tv_diagnose_tips) ?: missingView(R.id.tv_diagnose_tips)
        binding = DiagnoseProcessBinding(
            root as LinearLayout, appBarLayout,
            btnDiagnoseExit, btnDiagnoseFeedback,
            btnStop, dashboard,
            diagnoseCircle, diagnoseResultIcon,
            llDiagnoseFeedback, llDiagnoseResult,
            recycleView, refreshText,
            swipeLayout, tvDiagnoseResult,
            tvDiagnoseSuggest, tvDiagnoseTips
        )
        context = this
        setContentView(binding.root)
        applyWindowFlags(false, true, false, false)
        // The toolbar views are looked up in the content after setContentView, since they are not
        // part of the binding.
        val toolbarWarpperLl = findViewById<View>(R.id.toolbarWarpperLl)
        val toolbarRlBack = findViewById<ImageView>(R.id.toolbar_rl_back)
        val toolbarTvWarpper = findViewById<TextView>(R.id.toolbar_tv_id)

        toolbarRlBack.setColorFilter(Color.WHITE)
        toolbarTvWarpper.setTextColor(Color.parseColor("#FFFFFFFF"))
        toolbarWarpperLl.setBackgroundColor(Color.parseColor("#FF008CFE"))
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        binding.btnStop.setOnClickListener(this)
        binding.btnDiagnoseFeedback.setOnClickListener(this)
        binding.btnDiagnoseExit.setOnClickListener(this)
        // The worker is created here but starts only when the VPN service bind callback fires.
        diagnoser = DiagnoseWorker(applicationContext, this)
        diagnoser?.init(null, null)
        initToolbar(getString(R.string.diagnose_label), false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recycleView.layoutManager = layoutManager
        val mcircle = binding.diagnoseCircle
        // The spin animation is applied only when loading succeeds; showResultView clears it at
        // the end of a run.
        val rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_360_diagnose_process)
        if (rotateAnim != null) {
            mcircle.animation = rotateAnim
            mcircle.startAnimation(rotateAnim)
        }
        binding.btnStop.visibility = View.VISIBLE
        binding.tvDiagnoseTips.visibility = View.VISIBLE
        binding.llDiagnoseResult.visibility = View.GONE
        // The list starts with the unchecked items from buildCheckItems, and each completed check
        // is copied into its row.
        adapter = DiagnoseItemAdapter(context, buildCheckItems())
        binding.recycleView.adapter = adapter
        vpnCommunicate = VpnCommunicate(
            this,
            object : VpnCommunicate.OnConnectedCallback {
                // If reading the status throws RemoteException, the worker still starts, with a
                // null status.
                override fun callback(vpnManager: VpnManager) {
                    var vpnStatus: VpnInfoBean? = null
                    try {
                        vpnStatus = vpnManager.getVpnStatus()
                    } catch (e: RemoteException) {
                        CommonUtils.logError(TAG, "failed to get vpnStaus", e)
                    }
                    var thread: Thread? = null
                    if (diagnoser != null) {
                        val vpnMgr = if (vpnCommunicate != null) vpnCommunicate!!.vpnManager else null
                        diagnoser!!.vpnStatus = vpnStatus
                        diagnoser!!.vpnManager = vpnMgr
                        thread = Thread(diagnoser)
                        thread.start()
                    }
                    // Stays null if no worker exists, which also keeps pull-to-refresh from
                    // restarting a run.
                    diagnoseThread = thread
                }
            }
        )
        // Binding starts the connection; the callback above then launches the first run.
        vpnCommunicate!!.bindVpnService()
        binding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A restart happens only when an earlier thread exists and has finished. Pulling
                // during a run, or before the service is bound, just ends the refresh after 100
                // ms.
                if (diagnoseThread != null && !diagnoseThread!!.isAlive) {
                    (refreshLayout as SmartRefreshLayout).finishRefresh(300)
                    binding.refreshText.setText(R.string.security_check_dashboard_loading)
                    binding.btnStop.visibility = View.VISIBLE
                    binding.tvDiagnoseTips.visibility = View.VISIBLE
                    binding.llDiagnoseResult.visibility = View.GONE
                    binding.diagnoseResultIcon.setImageResource(R.drawable.ic_diagnose_wifi_normal)
                    if (diagnoser != null) {
                        diagnoser!!.stopped = false
                    }
                    if (adapter != null) {
                        adapter!!.stopped = false
                    }
                    binding.btnDiagnoseFeedback.visibility = View.GONE
                    binding.btnDiagnoseExit.visibility = View.GONE
                    // Removes the pull feedback listener for the duration of the run;
                    // showResultView attaches it again.
                    binding.swipeLayout.setOnMultiListener(null)
                    pullArmed = false
                    firstFailResult = null
                    lastResult = null
                    // The UI is reset whether or not a manager is available, but a new run starts
                    // only with a bound VPN manager.
                    if (vpnCommunicate != null) {
                        val vpnManager = vpnCommunicate!!.vpnManager
                        if (vpnManager != null) {
                            // A fresh list is used so that no row keeps results from the previous
                            // run.
                            val checkItemList = buildCheckItems()
                            if (adapter == null) {
                                adapter = DiagnoseItemAdapter(context, checkItemList)
                                binding.recycleView.adapter = adapter
                            } else {
                                adapter!!.items = checkItemList
                                adapter!!.notifyDataSetChanged()
                            }
                            val mc = binding.diagnoseCircle
                            val aa = AnimationUtils.loadAnimation(
                                this@DiagnoseProcessActivity, R.anim.rotate_360_diagnose_process
                            )
                            if (aa != null) {
                                mc.animation = aa
                                mc.startAnimation(aa)
                            }
                            // Clears the previous run's suggestion so the next first failure can
                            // set it.
                            suggestionBuilder.delete(0, suggestionBuilder.length)
                            var info: VpnInfoBean? = null
                            try {
                                info = vpnManager.getVpnStatus()
                            } catch (e: RemoteException) {
                                CommonUtils.logError(
                                    TAG,
                                    "failed to get vpnStaus", e
                                )
                            }
                            // The old worker is stopped and its listener and manager are cleared
                            // before the replacement is created, so only the new worker holds this
                            // activity as listener.
                            releaseDiagnoser()
                            diagnoser = DiagnoseWorker(applicationContext, this@DiagnoseProcessActivity)
                            diagnoser!!.init(null, null)
                            if (diagnoser != null) {
                                diagnoser!!.vpnStatus = info
                                diagnoser!!.vpnManager = vpnManager
                                diagnoseThread = Thread(diagnoser)
                                diagnoseThread!!.start()
                            }
                        }
                    }
                    return
                }
                (refreshLayout as SmartRefreshLayout).finishRefresh(100)
            }
        })
    }

    /**
     * Unbinds the service, detaches the worker, interrupts a thread that is still running and
     * cancels any vibration before the base teardown.
     */
    override fun onDestroy() {
        try {
            if (vpnCommunicate != null) {
                vpnCommunicate!!.unbindVpnService()
            }
            vpnCommunicate = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        releaseDiagnoser()
        // Only a thread that is still alive is interrupted and dropped.
        if (diagnoseThread != null && diagnoseThread!!.isAlive) {
            diagnoseThread!!.interrupt()
            diagnoseThread = null
        }
        vibrator?.cancel()
        super.onDestroy()
    }

    /**
     * Only header movement is handled. It gives a short vibration and a label change when the pull
     * reaches the refresh threshold.
     */
    private val refreshListener: OnMultiListener = object : OnMultiListener {
        override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
            // percent reaches 1 when the header is pulled to its full height. Example: at 0.6
            // nothing happens; at 1.05 it vibrates once (repeat -1 means the pattern is not
            // repeated) and arms; at 1.2 nothing more happens; back at 0 it disarms and restores
            // the label.
            if (percent.toDouble() >= 1.0 && !pullArmed) {
                vibrator?.vibrate(longArrayOf(0, 50), -1)
                pullArmed = true
                binding.refreshText.setText(R.string.network_diagnose_dashboard_refresh)
            }
            if (percent.toDouble() == 0.0) {
                pullArmed = false
                binding.refreshText.setText(R.string.security_check_refresh_text)
            }
        }

        override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, extendHeight: Int) {}
        override fun onFooterStartAnimator(footer: RefreshFooter, headerHeight: Int, extendHeight: Int) {}
        override fun onFooterFinish(footer: RefreshFooter, isDragging: Boolean) {}
        override fun onFooterReleased(footer: RefreshFooter, headerHeight: Int, extendHeight: Int) {}
        override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {}
        override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, extendHeight: Int) {}
        override fun onHeaderFinish(header: RefreshHeader, isDragging: Boolean) {}
        override fun onRefresh(refreshLayout: RefreshLayout) {}
        override fun onLoadMore(refreshLayout: RefreshLayout) {}
        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
    }

    /**
     * Clears the pause flag and wakes anything waiting on the worker's lock. The cast is needed
     * because Kotlin's Any has no notifyAll, and the call must be inside synchronized on that same
     * lock or it throws IllegalMonitorStateException.
     */
    override fun onStart() {
        super.onStart()
        diagnoser?.let {
            it.paused = false
            synchronized(it.lock) { (it.lock as java.lang.Object).notifyAll() }
        }
    }

    /**
     * Sets the flag that onStart clears again.
     */
    override fun onStop() {
        super.onStop()
        diagnoser?.paused = true
    }

    /**
     * Always returns the four fixed checks in this order. A fifth private network check is added
     * only when the cached config exists, its list is non-empty and it is enabled. A new list is
     * built on each call.
     */
    fun buildCheckItems(): MutableList<DiagnoseItemResult> {
        val checkItems = mutableListOf<DiagnoseItemResult>()
        checkItems.add(DiagnoseItemResult(DiagnoseCheckType.NET_CHECK))
        checkItems.add(DiagnoseItemResult(DiagnoseCheckType.PROXY_CHECK))
        checkItems.add(DiagnoseItemResult(DiagnoseCheckType.VPN_CHECK))
        checkItems.add(DiagnoseItemResult(DiagnoseCheckType.PUBLIC_NETWORK_CHECK))
        // The safe cast gives null when the cache has no entry or holds another type, and then the
        // private check is left out.
        val config = AppStore.getInstance().cache.get("diagnose_config") as? DiagnoseConfigBean
        if (config != null && ListUtils.isNotEmpty(config.privateNetworkList) && config.privateNetworkEnable) {
            checkItems.add(DiagnoseItemResult(DiagnoseCheckType.PRIVATE_NETWORK_CHECK))
        }
        return checkItems
    }

    /**
     * Empties the worker's items, marks it stopped and clears its listener and manager, then drops
     * the field. Any later use needs a new worker.
     */
    fun releaseDiagnoser() {
        diagnoser?.let {
            it.checkItems.clear()
            it.stopped = true
            it.listener = null
            it.vpnManager = null
        }
        diagnoser = null
    }

    /**
     * Switches from the running view to the summary: stops the spin, shows the result panel and
     * both buttons, and attaches the pull listener again.
     */
    fun showResultView() {
        if (firstFailResult == null) firstFailResult = lastResult
        binding.diagnoseCircle.clearAnimation()
        binding.swipeLayout.setEnableRefresh(true)
        binding.btnStop.visibility = View.GONE
        binding.tvDiagnoseTips.visibility = View.GONE
        binding.llDiagnoseResult.visibility = View.VISIBLE
        binding.btnDiagnoseFeedback.visibility = View.VISIBLE
        binding.btnDiagnoseExit.visibility = View.VISIBLE
        binding.btnDiagnoseFeedback.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
        binding.btnDiagnoseFeedback.setTextColor(resources.getColor(R.color.white))
        binding.refreshText.setText(R.string.security_check_refresh_text)
        binding.swipeLayout.setOnMultiListener(refreshListener)
        // Example: a count of 2 shows the danger icon, the feedback label and
        // diagnose_total_result filled with 2. A count of 0 shows the good-result text and the
        // continue label. In that case the icon is left unchanged; a refresh resets it to the
        // normal icon.
        val problemCount = diagnoser?.problemCount ?: 0
        val totalResult: String = if (problemCount > 0) {
            binding.diagnoseResultIcon.setImageResource(R.drawable.ic_diagnose_wifi_danger)
            binding.btnDiagnoseFeedback.setText(R.string.diagnose_feedback)
            getString(R.string.diagnose_total_result, problemCount)
        } else {
            binding.btnDiagnoseFeedback.setText(R.string.diagnose_continue)
            getString(R.string.diagnose_network_result_good)
        }
        binding.tvDiagnoseResult.setText(totalResult)
        binding.tvDiagnoseSuggest.setText(suggestionBuilder.toString())
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
