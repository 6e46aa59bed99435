/*
 * Runs a camera QR scanner that can also decode an image picked from the gallery, then routes the
 * decoded text to another screen based on its scheme, host and path. onCreate builds a
 * ScannerHandler around a ResultCallback, fills in the handler's views and timers, and asks for
 * camera permission, sometimes after a one-time tips dialog. onResume starts the camera once a
 * preview surface exists and prepares a beep player, and onPause releases the camera. onDestroy
 * also stops the album decode thread, the idle timer and the player. Camera and gallery decodes
 * both end in ResultCallback.
 */
package com.bytedance.topgo.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.zxing.view.ViewfinderView
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.nova.novalink.R
import java.io.IOException
import java.lang.ref.WeakReference
import unnamed.AlbumDecodeHandler
import unnamed.CameraManager
import unnamed.CameraUtils
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.DisplayUtils
import unnamed.FileUtils
import unnamed.ImagePickerPermissionCallback
import unnamed.InactivityTimer
import unnamed.LayoutPermissionTipsBinding
import unnamed.OpenSettingsListener
import unnamed.OtpAddByScanEvent
import unnamed.PreferenceStore
import unnamed.ScannerHandler
import unnamed.ScannerPermissionCallback
import unnamed.PermissionUtils
import com.google.zxing.Result
import org.greenrobot.eventbus.EventBus

class ScannerNativeActivity : BaseActivity() {
    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry this
     * code.
     */
    val albumRequestCode = 100
    private var scannerHandler: ScannerHandler? = null
    /**
     * Read from the "from_page" extra; the value "add_otp" makes the callback reject any code that
     * is not otpauth.
     */
    private var fromPage: String? = null
    /**
     * Forwarded to MainActivity under "guest_info" when a guest wifi token is scanned.
     */
    private var guestInfo: GuestWifiRecordBean? = null
    /**
     * Lazy, so the preference store is only built when camera permission is missing and the tips
     * flag has to be checked.
     */
    private val prefsLazy = lazy { PreferenceStore() }
    var tipsDialog: Dialog? = null

    /**
     * Receives decode results from the scanner handler and reaches the activity through
     * activityRef; each entry point returns early when that reference is null or the activity is
     * no longer alive.
     */
    class ResultCallback(private val activity: ScannerNativeActivity) : ScannerHandler.Callback() {
        private val activityRef: WeakReference<ScannerNativeActivity> = WeakReference(activity)
        private val tag: String = "ScannerNativeActivity"

        override fun onDecodeSucceeded(result: Result) {
            val text = result.text
            CommonUtils.logInfo(tag)
            // with() makes the activity the receiver, so fromPage, runOnUiThread, startActivity
            // and finish below all refer to it.
            with(activityRef.get()) {
                if (this == null || !DeviceUtils.isActivityAlive(this)) {
                    return
                }
                // When opened from the OTP page, non-otpauth text only shows a toast and returns
                // without finishing, so the scanner stays open.
                if ("add_otp" == fromPage) {
                    if (!text.startsWith("otpauth://")) {
                        CommonUtils.showToast(R.string.otp_not_support)
                        return
                    }
                }
                // The intents are started and the activity is finished inside a runnable posted to
                // the main thread.
                runOnUiThread {
                    // Host and path comparisons below are exact and case-sensitive; a web URL that
                    // matches none of them falls through to the webview.
                    if (text.startsWith("https://") || text.startsWith("http://")) {
                        val uri = Uri.parse(text)
                        if (DeviceUtils.getServerHost() == uri.host
                            && "/api/token/verify/view" == uri.path
                        ) {
                            val token = uri.getQueryParameter("token")
                            val intent =
                                Intent(this@with, LoginScanResultActivity::class.java)
                            intent.putExtra("token", token)
                            startActivity(intent)
                        } else if (DeviceUtils.getServerHost() == uri.host
                            && "/api/v1/wifi/guest/token/verify" == uri.path
                        ) {
                            val intent = Intent(this@with, MainActivity::class.java)
                            val token = uri.getQueryParameter("token")
                            intent.putExtra("guest_token", token)
                            this@with.guestInfo?.let {
                                intent.putExtra("guest_info", it)
                            }
                            startActivity(intent)
                        } else {
                            val verifyUri =
                                Uri.parse("")
                            // A third login form: the host must equal verifyUri's host, the path
                            // must be exactly this string, and the token is read from the "qr"
                            // parameter instead of "token".
                            if (verifyUri.host == uri.host && "/API/VertifyImgQR" == uri.path) {
                                val token = uri.getQueryParameter("qr")
                                CommonUtils.logInfo(this@ResultCallback.tag)
                                val intent =
                                    Intent(this@with, LoginScanResultActivity::class.java)
                                intent.putExtra("token", token)
                                startActivity(intent)
                            } else {
                                // Any other http(s) URL is opened as-is in the webview screen,
                                // titled "scan".
                                val intent =
                                    Intent(this@with, CommonWebviewActivity::class.java)
                                intent.putExtra("title", "scan")
                                intent.putExtra("url", text)
                                intent.putExtra("from_splash", false)
                                startActivity(intent)
                            }
                        }
                        finish()
                    } else if (text.startsWith("otpauth://")) {
                        if ("xiaomi" != "nova") {
                            // The OTP text is handed off through EventBus to whichever subscriber
                            // is registered for OtpAddByScanEvent.
                            val taskEvent = OtpAddByScanEvent(text)
                            EventBus.getDefault().post(taskEvent)
                            finish()
                        }
                        finish()
                    } else if (text.startsWith("corplink://activate")) {
                        val intent = Intent()
                        intent.putExtra("activate_url", text)
                        setResult(RESULT_OK, intent)
                        finish()
                        finish()
                    } else if (text.startsWith("corplink://cast_activate")) {
                        val intent = Intent(this@with, CastActivateActivity::class.java)
                        val uri = Uri.parse(text)
                        val sn = uri.getQueryParameter("sn")
                        val mac = uri.getQueryParameter("mac")
                        val name = uri.getQueryParameter("name")
                        intent.putExtra("device_sn", sn)
                        intent.putExtra("device_mac", mac)
                        intent.putExtra("device_name", name)
                        startActivity(intent)
                        finish()
                    } else {
                        val intent =
                            Intent(this@with, ScannerUnknowActivity::class.java)
                        intent.putExtra("code", text)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }

        /**
         * A failed decode shows a toast and closes the scanner, unless the activity is already
         * gone.
         */
        override fun onDecodeFailed() {
            with(activityRef.get()) {
                if (this == null || !DeviceUtils.isActivityAlive(this)) {
                    return
                }
                CommonUtils.showToast(R.string.scan_cannot_decode)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)

        // If guest_info is not a GuestWifiRecordBean, the cast throws; that is only logged, and
        // the field stays null.
        try {
            fromPage = intent.getStringExtra("from_page")
            guestInfo = intent.getSerializableExtra("guest_info") as GuestWifiRecordBean?
        } catch (e: Exception) {
            CommonUtils.logError("ScannerNativeActivity", "get extra err", e)
        }

        applyWindowFlags(false, true, false, false)
        initToolbar(getString(R.string.function_common_scan), false)

        val callback = ResultCallback(this)
        scannerHandler = ScannerHandler(this, window.decorView.findViewById(android.R.id.content), callback)
        // Set after construction because the handler is created with the callback, and the
        // callback then needs the handler back.
        callback.scannerHandler = scannerHandler

        scannerHandler?.let { handler ->
            if (CameraManager.instance == null) {
                CameraManager.instance = CameraManager(applicationContext)
            }
            val flashButton = handler.contentView.findViewById<ImageButton>(R.id.btn_flash)
            handler.flashButton = flashButton
            flashButton.setOnClickListener(handler.flashClickListener)
            handler.flashOn = false
            handler.viewfinderView = handler.contentView.findViewById<ViewfinderView>(R.id.viewfinder_content)
            // Stays false until the surface callback reports a surface; onResume uses it to choose
            // between starting the camera now or registering for the surface.
            handler.hasSurface = false
            handler.idleTimer = InactivityTimer(handler.activity)
        }

        val permissionCallback = ScannerPermissionCallback(this)

        if (!PermissionUtils.hasPermission(this, "android.permission.CAMERA")) {
            // Before Android M there is no runtime rationale, so this is false and the tips check
            // runs.
            val shouldShowRequestPermissionRationale =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) shouldShowRequestPermissionRationale("android.permission.CAMERA") else false
            CommonUtils.logDebug("Permission", "shouldShowRequestPermissionRationale = $shouldShowRequestPermissionRationale")
            if (!shouldShowRequestPermissionRationale) {
                // The flag is written before the dialog is shown, so the tips dialog appears at
                // most once per stored preferences, however the request ends.
                if (!prefsLazy.value.preferences.decodeBool("camera_tips_showed")) {
                    prefsLazy.value.preferences.putBoolean("camera_tips_showed", true)
                    tipsDialog = Dialog(this@ScannerNativeActivity, R.style.AlertDialog)
                    val bind = LayoutPermissionTipsBinding.inflate(LayoutInflater.from(this@ScannerNativeActivity), null, false)
                    bind.tvTitle.setText(getString(R.string.permission_camera_title))
                    bind.tvDesc.setText(getString(R.string.permission_camera_desc))
                    tipsDialog?.setContentView(bind.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    tipsDialog?.window?.apply {
                        val attributes = this.attributes
                        setBackgroundDrawableResource(android.R.color.transparent)
                        setGravity(Gravity.TOP)
                        // The dialog is screen width minus 32dp wide and sits 28dp below the top;
                        // at density 3 on a 1080px screen that is 984px wide and 84px down.
                        attributes.width = CommonUtils.getScreenWidth(TopGoApplication.instance) - DisplayUtils.dpToPx(TopGoApplication.instance, 32f)
                        attributes.y = DisplayUtils.dpToPx(TopGoApplication.instance, 28f)
                        setAttributes(attributes)
                    }
                    tipsDialog?.show()
                }
            }
            // The callback is kept in a field on PermissionUtils, and request code 1100 is used
            // for the camera; if permission is already held, onGranted runs at once.
            PermissionUtils.cameraPermissionCallback = permissionCallback
            PermissionUtils.requestPermission(this, 1100, permissionCallback, false)
        } else {
            permissionCallback.onGranted()
        }

        findViewById<ImageView>(R.id.iv_album).setOnClickListener(object :
            View.OnClickListener {

            // If storage permission is held, an image picker opens and its result comes back to
            // onActivityResult with albumRequestCode. Otherwise storage permission is requested
            // with code 1103 through ImagePickerPermissionCallback.
            override fun onClick(v: View?) {
                if (PermissionUtils.hasPermission(this@ScannerNativeActivity,
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, albumRequestCode)
                } else {
                    val callback = ImagePickerPermissionCallback(this@ScannerNativeActivity)
                    PermissionUtils.storagePermissionCallback = callback
                    PermissionUtils.requestPermission(this@ScannerNativeActivity,
                        1103, callback, false)
                }
            }
        })
    }

    companion object {
        @JvmField
        val NO_REQUEST_CODE = 0

        @JvmStatic
        fun showPermissionDialog(activity: ScannerNativeActivity, desc: String, title: String) {
            CommonUtils.showDialog(activity, desc, title, activity.getString(R.string.mfa_push_permission_open),
                true, OpenSettingsListener(activity))
        }
    }

    /**
     * Cancels the inactivity timer and drops it. The torch is turned off before the camera is
     * released, and the shared manager's camera field is cleared, so the camera is only held while
     * the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (scannerHandler != null) {
            if (scannerHandler!!.inactivityTimer != null) {
                scannerHandler!!.inactivityTimer?.cancel()
                scannerHandler!!.inactivityTimer = null
            }
            val cameraManager = CameraManager.instance
            val camera = cameraManager.camera
            if (camera != null) {
                CameraUtils.setTorch(false)
                camera.release()
                cameraManager.camera = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scannerHandler?.let { handler ->
            val surfaceView =
                handler.contentView.findViewById(R.id.scanner_view) as SurfaceView
            // After a pause the surface still exists, so the camera is started directly. On first
            // resume, the handler is registered as the holder callback instead; PUSH_BUFFERS is
            // the legacy preview surface type older Android versions require.
            if (handler.hasSurface) {
                handler.initCamera(surfaceView.holder)
            } else {
                surfaceView.holder.addCallback(handler)
                surfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            }
            handler.playBeep = true
            // The beep is enabled only in normal ringer mode; silent and vibrate modes turn it
            // off.
            handler.playBeep = (handler.activity.getSystemService(AUDIO_SERVICE) as AudioManager).ringerMode == AudioManager.RINGER_MODE_NORMAL
            // The player is created once and kept across pauses until onDestroy releases it.
            if (handler.playBeep && handler.mediaPlayer == null) {
                handler.activity.volumeControlStream = AudioManager.STREAM_MUSIC
                val mp = MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                handler.mediaPlayer = mp
                mp.setOnCompletionListener(handler.beepCompletionListener)
                // The beep sound is read from a raw resource file descriptor and played at 10%
                // volume; if preparing it throws IOException, mediaPlayer is cleared and no beep
                // plays.
                val descriptor = handler.activity.resources.openRawResourceFd(R.raw.beep)
                try {
                    mp.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                    descriptor.close()
                    mp.setVolume(0.1f, 0.1f)
                    mp.prepare()
                } catch (e: IOException) {
                    handler.mediaPlayer = null
                }
            }
            handler.resumed = true
        }
    }

    /**
     * Teardown order: timers first, then the album thread, which is told to quit and joined before
     * its result messages are removed, so no decode result arrives after destroy. The camera, the
     * idle timer's task and executor, and the player follow, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        if (scannerHandler != null) {
            val handler = scannerHandler!!
            if (handler.inactivityTimer != null) {
                handler.inactivityTimer?.cancel()
                handler.inactivityTimer = null
            }
            val albumHandler = handler.albumHandler
            if (albumHandler != null) {
                // join blocks the main thread until the decode thread handles quit; an interrupt
                // during the wait is ignored and cleanup continues.
                Message.obtain(albumHandler.decodeThread.getHandler(), R.id.quit).sendToTarget()
                try {
                    albumHandler.decodeThread.join()
                } catch (e: InterruptedException) {
                }
                albumHandler.removeMessages(R.id.decode_succeeded)
                albumHandler.removeMessages(R.id.decode_failed)
                handler.albumHandler = null
            }
            val cameraManager = CameraManager.instance
            val camera = cameraManager.camera
            if (camera != null) {
                CameraUtils.setTorch(false)
                camera.release()
                cameraManager.camera = null
            }
            val idleTimer = handler.idleTimer
            val future = idleTimer.scheduledFuture
            if (future != null) {
                future.cancel(true)
                idleTimer.scheduledFuture = null
            }
            idleTimer.executor.shutdown()
            handler.mediaPlayer?.release()
            handler.mediaPlayer = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && albumRequestCode == requestCode) {
            // resolve the picked image to a file path, from the data uri or the stream extra
            var uri: Uri? = null
            val filePath: String? = run {
                try {
                    try {
                        uri = data!!.data
                        val pickedUri = uri!!
                        if ("file".equals(pickedUri.scheme, ignoreCase = true)) {
                            return@run pickedUri.path
                        }
                    } catch (e: Exception) {
                        CommonUtils.logError(FileUtils.TAG, "[-] failed to parse path from intent 1", e)
                    }
                    if (uri == null) {
                        try {
                            uri = data!!.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                        } catch (e: Exception) {
                            CommonUtils.logError(FileUtils.TAG, "[-] failed to parse path from intent 2", e)
                        }
                    }
                    FileUtils.getPath(this, uri)
                } catch (e: Exception) {
                    CommonUtils.logError(FileUtils.TAG, "[-] failed to parse path from intent 10", e)
                    null
                }
            }
            // A null or empty path shows a "cannot find file" toast.
            if (filePath.isNullOrEmpty()) {
                CommonUtils.showToast(getString(R.string.scan_cannot_find_file), 0)
            } else {
                val bitmap: Bitmap? =
                    if (filePath.isNullOrEmpty()) null else BitmapFactory.decodeFile(filePath)
                val handler = scannerHandler
                if (handler != null && !DeviceUtils.isBitmapEmpty(bitmap)) {
                    // The album decode handler is created on first use and reused for later picks;
                    // onDestroy stops its thread.
                    if (handler.albumHandler == null) {
                        handler.albumHandler = AlbumDecodeHandler(handler.decodeCallback, null, null)
                    }
                    val albumHandler = handler.albumHandler!!
                    CommonUtils.logInfo("AlbumActivityHandler")
                    if (!DeviceUtils.isBitmapEmpty(bitmap)) {
                        try {
                            // The bitmap travels as the message object to the decode thread's
                            // handler, and the result comes back through decodeCallback to
                            // ResultCallback.
                            val message = Message.obtain(albumHandler.decodeThread.getHandler(), R.id.decode_bitmap)
                            message.obj = bitmap
                            message.sendToTarget()
                        } catch (e: Exception) {
                            CommonUtils.logError("AlbumActivityHandler", "album decode image error", e)
                        }
                    }
                }
            }
        }
    }
}
