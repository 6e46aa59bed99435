package com.bytedance.topgo.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.widget.Button
import com.bytedance.topgo.AppStart
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.newScanLogin
import standin.web
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** corplink://scan opens the scanner; a QR picked from the album is decoded and routed (signed in as alice). */
@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    private val server get() = AppStart.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        AppStart.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
    }

    /** A PNG of [text]'s QR code, picked from the album in the scanner. */
    private fun scan(text: String): ScannerNativeActivity {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("album", ".png").also { ImageIO.write(image, "png", it) }
        val scanner = Robolectric.buildActivity(ScannerNativeActivity::class.java, Intent(app, ScannerNativeActivity::class.java)).setup().get()
        scanner.findViewById<android.view.View>(R.id.iv_album).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppStart.waitFor { scanner.isFinishing }
        return scanner
    }

    @Test
    fun activateCodeIsHandedBack() {
        val scanner = scan("corplink://activate?code=standin")
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("corplink://activate?code=standin", shadowOf(scanner).resultIntent.getStringExtra("activate_url"))
    }

    @Test
    fun qrLoginIsConfirmed() {
        val url = server.newScanLogin()
        val scanner = scan(url)
        var next: Intent? = null
        AppStart.waitFor { shadowOf(scanner).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        val result = AppStart.open(next!!).activity as LoginScanResultActivity
        AppStart.waitFor { result.getScanResultViewModel().csrfToken != null }
        result.findViewById<Button>(R.id.scan_login_confirm_button).performClick()
        AppStart.waitFor { shadowOf(result).nextStartedActivity?.component?.className == LoginScanVerifyResultActivity::class.java.name }
        assertEquals("alice", server.web.scanLogins[Uri.parse(url).getQueryParameter("token")]!!.account)
    }
}
