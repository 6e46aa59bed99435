/*
 * Robolectric tests for the network diagnosis screens, the security check and the feedback form,
 * each run after AppStart.signIn against AppStart.server. Diagnosis goes from
 * DiagnoseEntryActivity, which first caches its config in AppStore, to DiagnoseProcessActivity,
 * whose result rows are read through rows(). The advanced check, the security check and feedback
 * are opened directly. Results are judged by the row texts, the summary line, and what the server
 * records in tenant.feedback and tenant.reports. Those lists are counted before each action, so
 * only the new entries are examined.
 */
package com.bytedance.topgo.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.base.vpn.WgaVpnService
import com.nova.novalink.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppStore
import unnamed.DiagnoseResultAdapter

/** Network diagnosis, security check and feedback against the stand-in server (loopback only). */
@RunWith(RobolectricTestRunner::class)
class DiagnoseScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = AppStart.server

    /** Activated against the stand-in, signed in as alice; the VPN service answers binds as on a device. */
    @Before
    fun setUp() {
        AppStart.signIn()
        // setupService creates the VPN service, and its onBind binder is registered so that any
        // bindService call in the app to WgaVpnService receives that binder.
        val service = Robolectric.setupService(WgaVpnService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WgaVpnService::class.java), service.onBind(Intent()))
        // Clearing privateNetworks starts each test with no internal addresses to check. Only the
        // diagnosis test below adds one.
        server.tenant.privateNetworks.clear()
    }

    /**
     * Builds every row's text without laying out the list. For each adapter position it creates a
     * fresh holder of view type 0, binds it, and reads its item view as a TextView. This assumes
     * every row uses type 0 and a TextView, and it does not depend on which rows are on screen.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        val holder = list.adapter!!.createViewHolder(list, 0)
        // The cast drops the adapter's own holder type so that onBindViewHolder accepts the holder
        // just created.
        @Suppress("UNCHECKED_CAST") (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, it)
        (holder.itemView as TextView).text.toString()
    }

    /** The entry screen loads the config and starts the run; the process screen shows the result. */
    private fun startDiagnosis(): DiagnoseProcessActivity {
        // Removing the cached config means the wait below can only be satisfied by the config this
        // entry screen loads, not by one left from an earlier test.
        AppStore.getInstance().cache.remove("diagnose_config")
        val entry = AppStart.open(Intent(app, DiagnoseEntryActivity::class.java)).activity
        AppStart.waitFor { AppStore.getInstance().cache["diagnose_config"] != null }
        entry.findViewById<View>(R.id.btn_diagnose_start).performClick()
        // The start button only records an intent. Opening it through AppStart.open creates the
        // process screen that runs the diagnosis.
        return AppStart.open(shadowOf(entry).nextStartedActivity).activity as DiagnoseProcessActivity
    }

    @Test
    fun diagnosisFindsTheUnreachablePrivateAddressAndSendsItAsFeedback() {
        // The test expects this loopback address on port 1 to be unreachable. That makes the
        // internal-address check the single failing item, hence "1 problems found".
        server.tenant.privateNetworks += "http://127.0.0.1:1"
        val activity = startDiagnosis()
        AppStart.waitFor { activity.findViewById<View>(R.id.ll_diagnose_result).visibility == View.VISIBLE }
        assertEquals("1 problems found", activity.findViewById<TextView>(R.id.tv_diagnose_result).text.toString())
        val list = rows(activity.findViewById(R.id.recycleView))
        assertEquals(5, list.size)
        assertEquals(listOf("Network connection", "Proxy settings", "VPN status", "Company server", "Internal addresses"), list.map { it.substringBefore("  ") })
        assertTrue(list[3], list[3].contains("✓"))
        assertTrue(list[4], list[4].contains("✗") && list[4].contains("127.0.0.1:1"))
        // The count taken before the click lets the wait detect the one new feedback entry,
        // whatever earlier tests left.
        val before = server.tenant.feedback.size
        activity.findViewById<View>(R.id.btn_diagnose_feedback).performClick()
        AppStart.waitFor { server.tenant.feedback.size > before }
        // The feedback is tagged as coming from diagnose. It carries the check results, including
        // private_network_check and a traceroute to the failing address.
        assertEquals("diagnose", server.tenant.feedback.last()["from"])
        assertTrue(server.tenant.feedback.last()["diagnose"]!!.contains("private_network_check"))
        assertTrue(server.tenant.feedback.last()["diagnose"]!!.contains("Traceroute to 127.0.0.1"))
    }

    @Test
    fun stoppedDiagnosisShowsItsResultAndRunsAgainOnPull() {
        val activity = startDiagnosis()
        // Waiting for the first ✓ means at least one check has finished, so the stop lands in the
        // middle of a run.
        AppStart.waitFor { rows(activity.findViewById(R.id.recycleView)).any { it.contains("✓") } }
        activity.findViewById<View>(R.id.btn_stop).performClick()
        AppStart.waitFor { activity.findViewById<View>(R.id.ll_diagnose_result).visibility == View.VISIBLE }
        // After a stop, the last row ends with - instead of a mark.
        assertTrue(rows(activity.findViewById(R.id.recycleView)).last().endsWith("-"))
        val swipe = activity.findViewById<SmartRefreshLayout>(R.id.swipeLayout)
        // The refresh listener is read by reflection from SmartRefreshLayout's private
        // mRefreshListener and called directly, triggering a refresh without touch events.
        val refresh = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        Thread.sleep(300)
        (refresh.get(swipe) as OnRefreshListener).onRefresh(swipe)
        // Refreshing hides the result synchronously. The wait then sees it shown again when the
        // second run ends, this time with no problems.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_diagnose_result).visibility)
        AppStart.waitFor { activity.findViewById<View>(R.id.ll_diagnose_result).visibility == View.VISIBLE }
        assertEquals("The network is in good shape", activity.findViewById<TextView>(R.id.tv_diagnose_result).text.toString())
    }

    @Test
    fun advancedCheckResolvesAndReachesTheAddress() {
        // As the process screen opens it when nothing failed.
        val intent = Intent(app, DiagnoseAdvancedActivity::class.java).putExtra("diagnose_result", "[]").putExtra("diagnose_title", "Normal")
        val activity = AppStart.open(intent).activity
        activity.findViewById<EditText>(R.id.et_url).setText(server.baseUrl)
        activity.findViewById<View>(R.id.tv_diagnose).performClick()
        // btn_retry becomes visible when the advanced check has finished, so the adapter's items
        // are complete by then.
        AppStart.waitFor { activity.findViewById<View>(R.id.btn_retry).visibility == View.VISIBLE }
        val items = (activity.findViewById<RecyclerView>(R.id.rv_result).adapter as DiagnoseResultAdapter).items
        assertEquals(listOf("127.0.0.1", "Reachable"), items.map { it.msg })
    }

    /** Each item's result is shown and reported; the finished check pulled down all the way: the phone vibrates once it would run again, and on release it runs. */
    @Test
    fun securityCheckShowsEachItemsResultAndRunsAgainWhenPulled() {
        // Reports are counted before the screen opens, so the report from the first check counts
        // as new.
        val first = server.tenant.reports.size
        val activity = AppStart.open(Intent(app, SecurityCheckActivity::class.java)).activity as SecurityCheckActivity
        AppStart.waitFor { activity.viewModel.securityCheckResult.value != null }
        // idleFor advances the main looper's clock by 2 seconds, so delayed updates to the list
        // and summary have run before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("Rooted device  ✓"), rows(activity.binding.recycleView))
        assertEquals("0 problems found", activity.binding.tvResult.text.toString())
        AppStart.waitFor { server.tenant.reports.size > first }
        val before = server.tenant.reports.size
        val swipe = activity.binding.swipeLayout
        // Builds a touch at x=100 and the given y with down time 0, and dispatches it straight to
        // the refresh layout.
        fun touch(action: Int, y: Float) = swipe.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // One-pixel moves from 11 to 1200 drag well past the point where a release would refresh.
        for (y in 11..1200) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 1200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The vibrator's recorded pattern is 0 ms of delay followed by 50 ms on.
        assertArrayEquals(longArrayOf(0, 50), shadowOf(activity.vibrator).pattern)
        AppStart.waitFor { server.tenant.reports.size > before }
    }

    @Test
    fun feedbackWithTypeAndTextIsReceivedAndEmptyTextIsRefused() {
        val activity = AppStart.open(Intent(app, FeedbackActivity::class.java)).activity as FeedbackActivity
        // Submitting with no text is refused with a toast, before any problem type has been
        // picked.
        activity.binding.feebackSubmitBtnId.performClick()
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast())
        // Clicking layoutProblem's child at index 1 is what makes the sent type "3", as asserted
        // below.
        activity.binding.layoutProblem.getChildAt(1).performClick()
        activity.binding.feedbackContentEtId.setText("VPN drops every hour")
        val before = server.tenant.feedback.size
        activity.binding.feebackSubmitBtnId.performClick()
        assertEquals("Sending your feedback…", ShadowToast.getTextOfLatestToast())
        AppStart.waitFor { activity.isFinishing }
        // drop(before).single() requires exactly one new feedback entry from this submit.
        val sent = server.tenant.feedback.drop(before).single()
        assertEquals("3", sent["type"])
        assertEquals("VPN drops every hour", sent["user_feedback_content"])
    }
}
