/*
 * Runs DNS and access self-checks against a URL the user types in, then lets the user send the
 * outcome as feedback. startDiagnose builds two pending rows, shows them through the adapter,
 * prepares the reused DiagnoseWorker with that URL and the JSON passed in the intent, and posts
 * the worker to the main handler. The worker reports back through the listener callbacks:
 * onItemComplete merges each finished check into its row on the UI thread, and onDiagnoseEnd
 * stores the result array and reveals the feedback and retry buttons. The diagnosing flag blocks a
 * second run, and feedback, while a run is in progress.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.UserSelfDiagnoseBean
import com.bytedance.topgo.viewmodel.FeedbackViewModel
import com.nova.novalink.R
import java.util.Locale
import org.json.JSONArray
import unnamed.ActivityDiagnoseAdvancedBinding
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DiagnoseResultAdapter
import unnamed.DiagnoseWorker
import unnamed.MainHandler

class DiagnoseAdvancedActivity : BaseActivity(), DiagnoseWorker.DiagnoseListener {

    /**
     * Its result observer is registered in getViewModel, and a non-null result leaves this screen.
     */
    private val feedbackViewModel by viewModels<FeedbackViewModel>()

    private lateinit var mBinding: ActivityDiagnoseAdvancedBinding
    private val tag = "DiagnoseAdvancedActivity"

    /**
     * Set true in startDiagnose and false in onDiagnoseEnd.
     */
    private var diagnosing = false
    /**
     * Read from the intent once, then parsed into a fresh JSONArray on every startDiagnose.
     */
    private var resultJson: String? = null
    private var diagnoser: DiagnoseWorker? = null
    /**
     * Filled by onDiagnoseEnd and sent as text with the feedback.
     */
    private var diagnoseResultArray: JSONArray? = null
    private var resultAdapter: DiagnoseResultAdapter? = null
    private var title: String? = null
    /**
     * Holds the finished flag of the most recent run and is passed as the first feedback argument.
     */
    private var feedbackEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityDiagnoseAdvancedBinding.inflate(LayoutInflater.from(this))
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(mBinding.root)
        applyWindowFlags(false, true, false, true)
        initToolbar(getString(R.string.diagnose_advanced), false)
        mBinding.btnFeedback.setOnClickListener {
            // Clicks during a run are ignored, so feedback only carries the results of an ended
            // run.
            if (!diagnosing) {
                showLoading()
                feedbackViewModel.feedback(feedbackEnabled, title, diagnoseResultArray.toString(), 1, "diagnose", "")
            }
        }
        // Retry and the diagnose label both start a run, and startDiagnose itself rejects calls
        // while one is active.
        mBinding.btnRetry.setOnClickListener {
            startDiagnose()
        }
        mBinding.tvDiagnose.setOnClickListener {
            startDiagnose()
        }
        if (intent != null) {
            resultJson = intent.getStringExtra("diagnose_result")
            title = intent.getStringExtra("diagnose_title")
            val diagnoseBean = intent.getSerializableExtra("diagnose_bean") as DiagnoseItemResult?
        }
    }

    override fun onItemStart(type: DiagnoseCheckType) {
    }

    override fun onItemComplete(type: DiagnoseCheckType, result: DiagnoseItemResult) {
        // Posting to the UI thread keeps every adapter change on that thread, whichever thread the
        // worker reports from.
        runOnUiThread {
            result?.isChecked = true
            CommonUtils.logDebug(tag)
            if (resultAdapter != null) {
                // Rows are matched by check type, and only the first match is updated. The copy is
                // made in place, so the adapter keeps its own objects.
                for (item in resultAdapter!!.items) {
                    if (item.type == result?.type) {
                        item.copyFrom(result)
                        break
                    }
                }
                resultAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDiagnoseEnd(firstFail: DiagnoseItemResult?, resultArray: JSONArray, duration: Long, finished: Boolean) {
        // Cleared before the UI post, so a new start is accepted at once.
        diagnosing = false
        diagnoseResultArray = resultArray
        CommonUtils.logDebug(tag)
        resultArray?.let {
            val len = it.length()
            for (i in 0 until len) {
                // A failing entry is caught per index, so the remaining entries are still logged.
                try {
                    CommonUtils.logInfo(tag, "[+] onDiagnoseEnd $i=${it.getJSONObject(i)}")
                } catch (e: Exception) {
                    CommonUtils.logError(tag, "onDiagnoseEnd print detail failed :", e)
                }
            }
        }
        runOnUiThread {
            CommonUtils.logDebug(tag)
            feedbackEnabled = finished
            // The buttons stay hidden until the first run ends.
            mBinding.btnFeedback.visibility = View.VISIBLE
            mBinding.btnRetry.visibility = View.VISIBLE
        }
    }

    override fun onDiagnoseReset() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue, setting the quit flag and dropping listener and context stop the
        // worker from calling back into this destroyed activity.
        diagnoser?.let {
            it.taskQueue.clear()
            it.isQuit = true
            it.listener = null
            it.context = null
        }
        diagnoser = null
    }

    override fun getViewModel(): BaseViewModel {
        feedbackViewModel.result.observe(this, Observer {
            hideLoading()
            // A null result only hides the loading view. A non-null one closes this screen and
            // opens MainActivity with clear-top.
            if (it != null) {
                finish()
                val intent = Intent(this@DiagnoseAdvancedActivity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP // 加入栈的flag
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                startActivity(intent)
            }
        })
        return feedbackViewModel
    }

    fun startDiagnose() {
        if (diagnosing) {
            return
        }

        // Removes leading and trailing characters up to and including space, control characters
        // among them.
        var url = mBinding.etUrl.text.toString().trim { it <= ' ' }
        CommonUtils.logDebug(tag)
        CommonUtils.logDebug(tag)

        if (TextUtils.isEmpty(url)) {
            CommonUtils.showToast(this.getString(R.string.diagnose_selfcheck_content_empty), Toast.LENGTH_SHORT)
            return
        }

        mBinding.rvResult.visibility = View.VISIBLE
        mBinding.tvResultLabel.visibility = View.VISIBLE

        // Fall back to http when the input has no http or ftp scheme
        if (!Regex("^(https?|ftps?)://").containsMatchIn(url.lowercase(Locale.ROOT))) {
            url = "http://$url"
        }
        // Set only after validation, so an empty input leaves the screen idle.
        diagnosing = true

        // Fresh DNS and access rows, in that order, which onItemComplete later fills by type.
        val results = arrayListOf(
            DiagnoseItemResult(DiagnoseCheckType.DNS_SELFCHECK),
            DiagnoseItemResult(DiagnoseCheckType.ACCESS_SELFCHECK),
        )
        // The adapter is created and attached once, and later runs only replace its items.
        if (resultAdapter == null) {
            resultAdapter = DiagnoseResultAdapter()
            resultAdapter!!.items.clear()
            resultAdapter!!.items.addAll(results)
            resultAdapter!!.notifyDataSetChanged()
            mBinding.rvResult.adapter = resultAdapter
        } else {
            resultAdapter!!.items.clear()
            resultAdapter!!.items.addAll(results)
            resultAdapter!!.notifyDataSetChanged()
        }

        val config = UserSelfDiagnoseBean()
        config.url = url
        if (diagnoser == null) {
            // Created once and reused across runs, with this activity as listener.
            diagnoser = DiagnoseWorker(applicationContext, this)
        }
        diagnoser?.prepare(config, JSONArray(resultJson))
        // The prepared worker is posted as a task to the main handler.
        MainHandler.handler.post(diagnoser!!)
    }
}
