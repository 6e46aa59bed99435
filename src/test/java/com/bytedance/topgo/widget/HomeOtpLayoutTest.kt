/*
 * Checks the home OTP list, its code generation and the OTP widget against the account database.
 * Before each test, clear empties the accounts table and sets HomeViewModel.timeDiff to zero.
 * layout builds an activity and sets a new HomeOtpLayout as its content. It then loads the OTP
 * list and lays the view out at 1080 pixels wide and up to 1920 high so the RecyclerView binds its
 * rows. Accounts are written with saveAccount, and expected codes come from the DefaultOtpProvider
 * that AccountDbProvider.getOtpSource returns.
 */
package com.bytedance.topgo.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View.MeasureSpec
import android.widget.TextView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AccountDbProvider
import unnamed.DefaultOtpProvider
import unnamed.OtpDragCallback
import unnamed.OtpListAdapter

@RunWith(RobolectricTestRunner::class)
class HomeOtpLayoutTest {
    private val app get() = TopGoApplication.getInstance()
    private val db get() = AccountDbProvider.getAccountDb()

    // RFC 6238 appendix B: the ASCII seed "12345678901234567890", base32.
    private val rfcSecret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Before
    fun clear() {
        db.database.delete("accounts", null, null)
        HomeViewModel.timeDiff = 0
    }

    private fun layout(): HomeOtpLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = HomeOtpLayout(activity)
        activity.setContentView(layout)
        layout.loadOtp()
        return laidOut(layout)
    }

    private fun laidOut(layout: HomeOtpLayout): HomeOtpLayout {
        // Posted main-thread work runs first. Without the measure and layout pass that follows,
        // the RecyclerView has no view holders to find.
        ShadowLooper.idleMainLooper()
        layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        layout.layout(0, 0, 1080, 1920)
        return layout
    }

    private fun holder(layout: HomeOtpLayout, position: Int) =
        layout.recyclerView.findViewHolderForAdapterPosition(position) as OtpListAdapter.OtpViewHolder

    @Test
    fun codesMatchRfc6238Sha1Vectors() {
        // Eight digits and a 30 second step, the settings the expected codes below assume.
        db.saveAccount("RFC", "vectors", rfcSecret, "SHA1", 1, 0, "8", "30")
        val provider = AccountDbProvider.getOtpSource() as DefaultOtpProvider
        db.loadAccount(1)
        val vectors = mapOf(59L to "94287082", 1111111109L to "07081804", 1111111111L to "14050471",
            1234567890L to "89005924", 2000000000L to "69279037", 20000000000L to "65353130")
        for ((time, code) in vectors) {
            // getNextCode takes the step counter: T=59 gives 59 / 30 = 1, and 20000000000 / 30 =
            // 666666666, which still fits in an Int.
            assertEquals("T=$time", code, provider.getNextCode((time / 30).toInt()))
        }
        // The current code follows the server's clock: an offset that puts it at T=59.
        HomeViewModel.timeDiff = 59_000L - System.currentTimeMillis()
        assertEquals("94287082", provider.generate(1))
    }

    @Test
    fun scannedUriIsAddedAndItsCodeShownAndCopied() {
        val model = HomeViewModel(app)
        model.saveCustomOtpUrl("otpauth://totp/Acme:alice%40acme.test?secret=$rfcSecret&issuer=Acme", 0)
        ShadowLooper.idleMainLooper()
        // A totp URI is accepted with success, while an hotp URI gets the not-supported message;
        // the layout then holds only the first account.
        assertEquals("success", model.otpAddResult.value)
        model.saveCustomOtpUrl("otpauth://hotp/Acme:bob?secret=$rfcSecret&counter=1", 1)
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.otp_not_support), model.otpAddResult.value)

        val layout = layout()
        assertEquals(1, layout.mOtpList.size)
        val row = holder(layout, 0).binding
        // The row shows the issuer, a space and the label's account, with %40 decoded to @.
        assertEquals("Acme alice@acme.test", row.tvOtpEmail.text.toString())
        // Clicking the status icon reveals the code as its first three digits, a space and the
        // rest, for example 123 456. Clicking the code copies that shown text, space included.
        row.ivOtpStatus.performClick()
        val shown = row.tvOtp.text.toString()
        val code = (AccountDbProvider.getOtpSource() as DefaultOtpProvider).generate(layout.mOtpList[0].id)
        assertEquals(code.substring(0, 3) + " " + code.substring(3), shown)
        row.tvOtp.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(shown, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun draggedOrderIsSaved() {
        for ((i, name) in listOf("a", "b", "c").withIndex()) {
            db.saveAccount("X", name, rfcSecret, "SHA1", i + 1, i, "6", "30")
        }
        val layout = layout()
        layout.setEditMode(true)
        laidOut(layout)
        // Moving row 0 to position 2 turns a, b, c into b, c, a. Leaving edit mode saves the
        // order, and the loop polls the first queried name for up to five seconds before reading
        // it back.
        OtpDragCallback(layout, 0, 0).onMove(layout.recyclerView, holder(layout, 0), holder(layout, 2))
        layout.setEditMode(false)
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline &&
            db.queryAccounts().use { it.moveToFirst(); it.getString(it.getColumnIndex("name")) } != "b") {
            Thread.sleep(20)
        }
        val again = layout()
        assertEquals(listOf("b", "c", "a"), again.mOtpList.map { it.email })
        assertEquals(2, again.mOtpSp.mmkv.decodeInt(again.mOtpSp.defaultOrderKey, 0))
    }

    @Test
    fun widgetShowsTheUsersCodeUntilLogoutDeletesIt() {
        db.saveAccount("StandIn", "alice", rfcSecret, "SHA1", 1, 0, "6", "30")
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(CorpLinkAppWidgetProvider::class.java, R.layout.widget_otp)
        val text = { (widgets.getViewFor(id) as TextView).text.toString() }
        // The widget shows the code generated for account 1.
        assertEquals((AccountDbProvider.getOtpSource() as DefaultOtpProvider).generate(1), text())

        // After the OTP is deleted and the widget gets a broadcast with key_is_otp_on false, its
        // text is empty.
        AccountDbProvider.getInstance().deleteOtp(1)
        app.sendBroadcast(Intent(app, CorpLinkAppWidgetProvider::class.java).putExtra("key_is_otp_on", false))
        ShadowLooper.idleMainLooper()
        assertEquals("", text())
    }
}
