/*
 * Drives the sender side of a screen cast: the user types a cast code, the code is resolved to a
 * receiver, and a confirm button starts or stops mirroring to it. Pairing and mirroring state
 * lives in the process-wide CastSourceState, so a later instance of this screen picks up a pairing
 * or an ongoing mirror from an earlier one. Startup runs in a fixed order: request microphone
 * permission, then check notifications (at most once per instance), then create and wire the
 * shared cast source the first time only. Pressing confirm launches TryStartMirrorCoroutine, and
 * mirroring itself begins in onActivityResult once screen-capture consent returns. A handler posts
 * once-a-second ticks that show the elapsed mirroring time.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope

import com.byted.cast.common.Dispatcher
import com.byted.cast.common.MD5
import com.byted.cast.common.NetworkMonitor
import com.byted.cast.common.api.MirrorInfo
import com.byted.cast.common.config.Config
import com.byted.cast.common.pin.QRPinEventTrack
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.nova.novalink.R
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
import pub.devrel.easypermissions.EasyPermissions.RationaleCallbacks
import pub.devrel.easypermissions.helper.PermissionHelper

import unnamed.AudioPermissionCallback
import unnamed.CastInitListener
import unnamed.CastInitTask
import unnamed.CastMirrorListener
import unnamed.CastPermissionClickListener
import unnamed.CastSource
import unnamed.CastSourceBackClickListener
import unnamed.CastSourceCancelListener
import unnamed.CastSourceBinding
import unnamed.CastSourceCallback
import unnamed.CastSourceFindCallback
import unnamed.ElapsedTimeRunnable
import unnamed.CastSourceState
import unnamed.CommonUtils
import unnamed.LogTagConstants
import unnamed.MirrorRetryTask
import unnamed.NeverAskCallback
import unnamed.NotificationSettingsClickListener
import unnamed.ParseCallbackTask
import unnamed.ParseConnectTask
import unnamed.PermissionDeniedDismissListener
import unnamed.PinParseListener
import unnamed.PreferenceStore
import unnamed.ServerListenerAdapter
import unnamed.TimeConstants
import unnamed.TryStartMirrorCoroutine
import unnamed.VirtualDisplayManager

class CastSourceActivity : BaseActivity(), RationaleCallbacks, PermissionCallbacks {

    val tag = "CastSourceActivity"
    /**
     * Set in onCreate before anything reads it; requireBinding in the companion exposes it to
     * other classes.
     */
    lateinit var binding: CastSourceBinding
    /**
     * onActivityResult turns the capture result into a media projection through this helper; while
     * it is null, that step and everything after it in onActivityResult does nothing.
     */
    var projectionHelper: VirtualDisplayManager? = null
    /**
     * Carries the delayed elapsed-time ticks. onPause and the idle branch of updateUiState remove
     * every pending post from it.
     */
    var handler = Handler()
    /**
     * The error dialog currently shown, if any; showErrorDialog checks it so two error dialogs
     * never stack.
     */
    var dialog: Dialog? = null
    /**
     * Created on first use; both permission checks read their never-ask flags from it.
     */
    val preferenceStore by lazy { PreferenceStore() }

    /**
     * Makes checkNotificationPermission act only once per activity instance, even though several
     * permission paths lead to it.
     */
    var permissionRequested = false

    override fun onRationaleAccepted(requestCode: Int) {
        CommonUtils.log(tag, "onRationaleAccepted:$requestCode")
    }

    override fun onRationaleDenied(requestCode: Int) {
        CommonUtils.log(tag, "onRationaleDenied:$requestCode")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        CommonUtils.log(tag, "onPermissionsGranted:$requestCode:${perms.size}")
    }

    /**
     * Called by EasyPermissions after a refusal; it chooses between sending the user to settings
     * and moving on to the notification check.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        CommonUtils.log(tag, "onPermissionsDenied:$requestCode:${perms.size}")
        val permissionHelper = PermissionHelper.newInstance(this)
        var permissionNeverAsk = false
        // Any denied permission that can no longer show a rationale counts as permanently refused,
        // so the flag is set.
        perms.forEach {
            if (!permissionHelper.shouldShowRequestPermissionRationale(it)) {
                permissionNeverAsk = true
                return@forEach
            }
        }

        // When a permission is permanently refused, a system dialog will not appear again, so this
        // offers settings through CastPermissionClickListener instead.
        if (permissionNeverAsk) {
            CommonUtils.showConfirmDialog(
                this,
                getString(R.string.cast_permission_denied_desc),
                4,
                getString(R.string.cast_permission_denied_title),
                getString(R.string.authorize_permission_button_text_set),
                getString(R.string.alert_negative_btn),
                true,
                true,
                CastPermissionClickListener(this)
            )
                .setOnDismissListener(PermissionDeniedDismissListener(this))
        } else {
            // A plain refusal does not block casting; the flow continues to the notification
            // check.
            checkNotificationPermission()
        }
    }

    /**
     * EasyPermissions calls this method again when request code 100 is granted, which is the code
     * showCastPermissionDialog requests with, so a grant re-enters here and takes the first
     * branch.
     */
    @AfterPermissionGranted(100)
    fun checkPermission() {
        // Microphone already granted: skip straight to notifications.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            checkNotificationPermission()
        } else {
            // Two prompt styles: where needsPermissionNotice is true, an explanatory dialog comes
            // before the system request; otherwise the app's own rationale screen is used, unless
            // the stored flag says never ask again.
            if (LogTagConstants.needsPermissionNotice()) {
                showCastPermissionDialog()
            } else {
                // Stored by AudioPermissionCallback; when true, the rationale is skipped and the
                // flow moves on without the microphone.
                val audioPermissionNeverAsk = preferenceStore.preferences.decodeBool(
                    "audio_permission_never_ask",
                )
                CommonUtils.log(tag, "audioPermissionNeverAsk = $audioPermissionNeverAsk")
                if (audioPermissionNeverAsk) {
                    checkNotificationPermission()
                } else {
                    CommonUtils.showPermissionRationale(
                        this,
                        getString(R.string.cast_permission_desc),
                        getString(R.string.cast_permission_title),
                        getString(R.string.mfa_push_permission_open),
                        getString(R.string.wifi_permission_reject),
                        getString(R.string.cast_permission_refuse_tips),
                        CastPermissionClickListener(this),
                        AudioPermissionCallback(this)
                    )
                }
            }
        }
    }

    /**
     * Only the microphone is requested. It is initialized with the instance, so it is ready before
     * onCreate calls checkPermission.
     */
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Both buttons lead on. Open issues the system request with code 100, which ties back to
     * checkPermission's annotation, and reject goes directly to the notification check.
     */
    fun showCastPermissionDialog() {
        val permissionDesc = getString(R.string.cast_permission_desc)
        CommonUtils.showPermissionDialog(
            this, permissionDesc, 4, getString(R.string.cast_permission_title),
            getString(R.string.mfa_push_permission_open),
            getString(R.string.wifi_permission_reject), true, true,
            DialogInterface.OnClickListener { _, _ ->
                EasyPermissions.requestPermissions(
                    this,
                    permissionDesc,
                    100,
                    *permissions,
                )
            },
            DialogInterface.OnClickListener { _, _ ->
                checkNotificationPermission()
            }
        )
    }

    /**
     * Builds the screen, requests permissions, creates the shared cast source on first use, then
     * restores any pairing left in CastSourceState and wires input and button handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CastSourceBinding.inflate(LayoutInflater.from(this))
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        setContentView(binding.root)
        val titleBar = binding.layoutTitlebar.root
        // The status bar is made transparent above, so content draws under it; pushing the title
        // bar down by the status bar height keeps it visible.
        val layoutParams = titleBar.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).topMargin = CommonUtils.getStatusBarHeight(
            TopGoApplication.instance
        )
        binding.layoutTitlebar.toolbarTvId.text = getString(R.string.cast_title)
        binding.layoutTitlebar.toolbarRlBack.setOnClickListener(CastSourceBackClickListener(this))


        // The channel's id and name are both the package name; checkNotificationPermission looks
        // the channel up by that same id to see whether the user turned it off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_HIGH).apply {
                    lightColor = Color.BLUE
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                }
            manager.createNotificationChannel(channel)
        }
        // Runs before the source exists, so permission dialogs appear while the SDK is still being
        // set up.
        checkPermission()

        // Setup below runs only when no source exists yet in this process; later instances reuse
        // it and only replace the listener further down.
        if (CastSourceState.source == null) {
            CastSourceState.source = CastSource().also { source ->
                source.impl.setOption(10094, false)
            }
            // Local protocol "ByteLink" is the one checked again when mirroring starts in
            // onActivityResult.
            val mirrorConfig = Config.Builder()
                .setAppId("YOUR_APP_ID")
                .setDeviceId(CommonUtils.getDeviceId(TopGoApplication.instance))
                .setProjectId("YOUR_PROJECT_ID")
                .setLocalProtocols("ByteLink")
                .setLogger(CastSourceState.CastLogger)
                .enableDebug(false)
                .build()

            // Initialize SDK
            CastSourceState.source?.let { source ->
                Dispatcher.getInstance().runOnByteCastThread(
                    CastInitTask(
                        source,
                        mirrorConfig,
                        TopGoApplication.instance.applicationContext,
                        System.currentTimeMillis(),
                        CastInitListener()
                    )
                )
            }

            // One server listener object is shared by the implementation and its reporter;
            // sourceTwo gets an adapter that forwards to the reporter rather than the listener
            // itself.
            CastSourceState.source?.let { source ->
                val callbacks = CastSourceState.serverListener
                source.impl.run {
                    serverListener = callbacks
                    reporter.serverListener = callbacks
                    reporter.sourceTwo?.setServerListener(
                        ServerListenerAdapter(
                            reporter
                        )
                    )
                }
            }
            // The reporter gets a plain CastMirrorListener, while sourceThree and sourceOne each
            // get one bound to the reporter.
            CastSourceState.source?.impl?.reporter?.run {
                mirrorListener = CastMirrorListener()
                sourceThree?.setMirrorListener(CastMirrorListener(this))
                sourceOne?.setMirrorListener(CastMirrorListener(this))
            }
        }
        // Replaces whatever listener an earlier instance left, so SDK events now reach this
        // activity; onDestroy clears it only if it is still this one.
        val callback = CastSourceCallback(this)
        CastSourceState.listener = callback
        // While idle, updateUiState clears the code field, hides the location and disables
        // confirm; the lines after it then restore a pairing that CastSourceState still holds.
        updateUiState()
        val serviceInfo = CastSourceState.serviceInfo
        val castCode = CastSourceState.castCode
        // A resolved receiver from earlier is shown again and confirm re-enabled, so the user can
        // start without re-entering the code.
        if (serviceInfo != null) {
            binding.tvLocation.text = serviceInfo.name
            binding.tvLocation.visibility = View.VISIBLE
            binding.btnConfirm.isEnabled = true
        }
        // This prefill runs before the watcher is attached, so it does not trigger a new parse.
        if (!TextUtils.isEmpty(castCode)) {
            binding.etCastNum.setText(castCode)
        }
        // Every edit of the code field passes through afterTextChanged; the other two callbacks
        // are empty.
        binding.etCastNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty field does nothing, so clearing the text keeps the stored code and any
                // pairing.
                if (binding.etCastNum.text.isNotEmpty()) {
                    val code = binding.etCastNum.text.toString()
                    // 字符串长度不足4,也不能断开之前的链接
                    if (code.length < 4) {
                        CastSourceState.castCode = null
                        binding.btnConfirm.isEnabled = false
                        binding.tvLocation.visibility = View.GONE
                        binding.tvFindErr.visibility = View.GONE
                        binding.etCastNum.setBackgroundResource(R.drawable.bg_gray_corner)
                    } else {
                        // 输入长度相同,配对结果不一致,需要重新配对
                        var reset = code == CastSourceState.castCode
                        // A new parse is skipped only when the text equals the stored code and
                        // that code already resolved to a receiver; for example, "1234" with a
                        // stored "1234" and a serviceInfo does nothing.
                        reset = reset && (CastSourceState.serviceInfo != null)
                        if (!reset) {
                            // The field is locked during the lookup so the code cannot change
                            // underneath it.
                            binding.etCastNum.isFocusable = false
                            binding.etCastNum.isFocusableInTouchMode = false
                            CommonUtils.log(tag, "parse castCode=$code")
                            // A lookup already in flight makes this edit return without starting
                            // another.
                            if (CastSourceState.parsing) {
                                CommonUtils.log(tag, "parse isParsing ")
                                return
                            }
                            // Shows the finding indicator and hides any old location or error
                            // until CastSourceFindCallback reports.
                            binding.layoutFinding.visibility = View.VISIBLE
                            binding.tvLocation.visibility = View.GONE
                            binding.tvFindErr.visibility = View.GONE
                            val findCallback = CastSourceFindCallback(this@CastSourceActivity)
                            CommonUtils.log("CastSourceManager", "parse castCode=$code")
                            if (CastSourceState.parsing) {
                                CommonUtils.log("CastSourceManager", "parse isParsing=${CastSourceState.parsing}")
                            } else {
                                // The code is stored and parsing marked before the lookup starts,
                                // so edits made meanwhile are caught by the parsing checks.
                                CastSourceState.castCode = code
                                CastSourceState.parsing = true
                                // A receiver from an earlier code is disconnected and forgotten
                                // before the new one is resolved.
                                CastSourceState.serviceInfo?.let {
                                    CastSourceState.source?.impl?.disConnect(it)
                                    CastSourceState.serviceInfo = null
                                }
                                // Resolve the cast code into a receiver's service info
                                CastSourceState.source?.let { source ->
                                    val parseListener = PinParseListener(findCallback)
                                    val impl = source.impl
                                    if (!TextUtils.isEmpty(code)) {
                                        // Before the SDK finishes initializing, the listener is
                                        // notified through ParseCallbackTask on the main thread
                                        // instead of a lookup being queued.
                                        if (!impl.initialized) {
                                            Dispatcher.getInstance().runOnMainThread(ParseCallbackTask(parseListener))
                                        } else {
                                            // With the SDK ready, the listener is stored on the
                                            // implementation and the lookup is queued on the
                                            // Dispatcher, off the main thread.
                                            QRPinEventTrack.trackParseLinkInfo(impl.context, code, "1", "0")
                                            impl.parseListener = parseListener
                                            Dispatcher.getInstance().enqueue(ParseConnectTask(impl, code, parseListener))
                                        }
                                    } else {
                                        impl.logger.e(
                                            "ByteCastSourceImpl",
                                            "parsePingToServiceInfo TextUtils.isEmpty(content) || null == serviceInfoParseListener"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // One button does two jobs: start mirroring when idle, or ask to stop when mirroring.
        binding.btnConfirm.setOnClickListener {
            if (!CastSourceState.mirroring) {
                // Where the notice style applies, starting requires the microphone; without it the
                // permission dialog appears and nothing starts.
                if (LogTagConstants.needsPermissionNotice()) {
                    if (!EasyPermissions.hasPermissions(this, *permissions)) {
                        showCastPermissionDialog()
                        return@setOnClickListener
                    }
                }
                val info = CastSourceState.serviceInfo
                CommonUtils.log(tag, "tryStartMirror mServiceInfo = $info")
                // With no resolved receiver the press does nothing.
                if (info != null) {
                    showLoading()
                    // The coroutine runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed; the loading state shown first stays until the coroutine or the
                    // result path hides it.
                    CommonUtils.launch(
                        lifecycleScope,
                        null,
                        null,
                        TryStartMirrorCoroutine(this, info, null),
                        3,
                        null
                    )
                }
            } else {
                // Stopping needs confirmation; CastSourceCancelListener handles the positive
                // button.
                CommonUtils.showConfirmDialog(
                    this,
                    getString(R.string.cast_stop_mirror_desc),
                    4,
                    getString(R.string.cast_stop_mirror_title),
                    getString(R.string.cast_stop),
                    null,
                    true,
                    true,
                    0,
                    resources.getColor(R.color.blue_base),
                    CastSourceCancelListener(this),
                    null
                )
            }
        }
    }

    /**
     * Cleans up this screen's ties to the shared state; an ongoing mirror is left running.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.log(tag, "onDestroy")
        // The source outlives this activity, so it keeps no callback of it.
        if ((CastSourceState.listener as? CastSourceCallback)?.activity === this) {
            CastSourceState.listener = null
        }
        // When idle, the pairing is reset and the receiver disconnected, so the next visit starts
        // with an empty code.
        if (!CastSourceState.mirroring) {
            CastSourceState.castCode = null
            CastSourceState.parsing = false
            CastSourceState.serviceInfo?.let {
                CastSourceState.source?.impl?.disConnect(it)
                CastSourceState.serviceInfo = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the elapsed-time ticks while the screen is hidden; onResume starts them again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted re-entry into checkPermission.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@CastSourceActivity
        )
    }

    /**
     * Handles the screen-capture consent result (request code 1001): on success it creates the
     * projection, passes it to all three sources, builds the mirror settings and starts mirroring;
     * otherwise it resets pairing and shows an error.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        CommonUtils.log(
            tag,
            "onActivityResult:resultCode=$resultCode,data=$intent requestCode=$requestCode"
        )
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1001) {
            // getMediaProjection needs both an OK result and the returned intent; without the
            // intent a projection created earlier on the helper is still used.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    projectionHelper?.run {
                        CommonUtils.log("VirtualDisplayManager", "setupMediaProjection")
                        mediaProjection = projectionManager?.getMediaProjection(resultCode, intent)
                    }
                }
                // If no projection was obtained, nothing below runs and loading is not hidden
                // here.
                projectionHelper?.mediaProjection?.let { projection ->
                    CastSourceState.source?.impl?.reporter?.run {
                        sourceOne?.setMediaProjection(projection)
                        sourceTwo?.setMediaProjection(projection)
                        sourceThree?.setMediaProjection(projection)
                    }
                    CommonUtils.log("CastSourceManager", "tryStartMirror")
                    // The mirror settings are built only while a receiver is resolved. Frame rate
                    // 30 is written both to the receiver info and to the MirrorInfo.
                    if (CastSourceState.serviceInfo != null) {
                        val info = MirrorInfo()
                        info.setVirtualDisplayFlag(2)
                        info.setVirtualDisplayName("xxx-v-display")
                        val serviceInfo = CastSourceState.serviceInfo
                        if (serviceInfo != null) {
                            serviceInfo.fps = 30
                        }
                        info.setServiceInfo(serviceInfo)
                        info.setAudioSource(1)
                        info.setAutoBitrate(true)
                        info.setBitRateLevel(5)
                        info.setFps(30)
                        info.setVideoSrc(0)
                        info.setCameraId(0)
                        info.setResolutionLevel(3)
                        CommonUtils.log("CastSourceManager", "setMirrorInfo $info")
                        CastSourceState.source?.impl?.reporter?.run {
                            mirrorInfo = info
                            sourceTwo?.setMirrorInfo(info)
                            sourceThree?.setMirrorInfo(info)
                        }
                    }
                    // Marked as requested before the start call, so listeners that fire during
                    // startup see it set.
                    CastSourceState.mirrorRequested = true
                    // Start mirroring over the protocol the receiver supports
                    CastSourceState.source?.impl?.reporter?.let { controller ->
                        controller.logger.i(
                            "MirrorController",
                            "startMirror mirrorInfo:${controller.mirrorInfo}, gitInfo:1.5eebb8c"
                        )
                        if (TextUtils.equals("UsbSource", "ByteLink")) {
                            if (controller.sourceThree != null) {
                                controller.mirrorStartTime = System.currentTimeMillis()
                                controller.sourceThree.startMirror(controller.mirrorInfo)
                                controller.eventTrack?.trackSourceMirrorEvent("ByteLink", "start", null)
                            }
                        } else {
                            // Needs both mirror settings and a receiver; otherwise nothing is
                            // started.
                            val mirrorInfo = controller.mirrorInfo
                            if (mirrorInfo != null && mirrorInfo.serviceInfo != null) {
                                val serviceInfo = controller.mirrorInfo.serviceInfo
                                if (serviceInfo != null && TextUtils.isEmpty(serviceInfo.connectID)) {
                                    controller.monitor.sourceConnectID = "byteCast_" +
                                        MD5.hexdigest("${serviceInfo.ip}${System.currentTimeMillis()}")
                                    serviceInfo.connectID = controller.monitor.sourceConnectID
                                }
                                controller.logger.d(
                                    "MirrorController",
                                    "initConnectID: ${controller.monitor.sourceConnectID}"
                                )
                                controller.mirrorStartTime = System.currentTimeMillis()
                                controller.eventTrack?.trackSourceMirrorEvent("ByteLink", "start", null)
                                if (TextUtils.equals("VastCast", "ByteLink")) {
                                    controller.sourceTwo?.startRecorder()
                                } else {
                                    // The receiver's ip is given to NetworkMonitor when present,
                                    // then a start-mirror event carrying the settings is sent.
                                    if (!TextUtils.isEmpty(controller.mirrorInfo.serviceInfo.ip)) {
                                        NetworkMonitor.setConnectionIpAdd(controller.mirrorInfo.serviceInfo.ip)
                                    }
                                    controller.monitor.sendByteCastSourceEvent(
                                        "bytecast_start_mirror",
                                        "",
                                        controller.mirrorInfo.toString(),
                                        ""
                                    )
                                    val protocols = controller.mirrorInfo.serviceInfo.protocols
                                    // The receiver's protocols pick the path: ByteLink or RtcLink
                                    // go through sourceOne; otherwise WIFIP2P with a p2p manager
                                    // queues a P2P start, and anything else only logs an error.
                                    if (!protocols.contains("ByteLink") && !protocols.contains("RtcLink")) {
                                        if (protocols.contains("WIFIP2P") && controller.p2pManager != null) {
                                            Dispatcher.getInstance().enqueue { controller.startP2pMirror() }
                                        } else {
                                            controller.logger.e(
                                                "MirrorController",
                                                "startMirror invalid protocol type:${controller.mirrorInfo.serviceInfo}"
                                            )
                                        }
                                    } else {
                                        controller.sourceOne.startMirror(controller.mirrorInfo)
                                    }
                                    // Only one retry task named "ByteLink" is scheduled at a time,
                                    // so repeated starts do not stack checks every checkInterval.
                                    if (!Dispatcher.getInstance().taskIsAlive("ByteLink")) {
                                        Dispatcher.getInstance().schedule(
                                            "ByteLink",
                                            MirrorRetryTask(controller),
                                            controller.checkInterval
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Capture refused or cancelled: loading ends, the pairing is reset and the
                // receiver disconnected, so the user must enter a code again.
                hideLoading()
                CastSourceState.castCode = null
                CastSourceState.parsing = false
                CastSourceState.serviceInfo?.let {
                    CastSourceState.source?.impl?.disConnect(it)
                    CastSourceState.serviceInfo = null
                }
                // The helper is released, then the idle UI is shown and 21510001 selects the
                // capture message in showErrorDialog.
                projectionHelper?.release()
                updateUiState()
                showErrorDialog(21510001)
            }
        }
    }

    /**
     * Sets every control from CastSourceState.mirroring; call it whenever that flag changes.
     */
    fun updateUiState() {
        binding.btnConfirm.isEnabled = true
        // While mirroring, the field is locked and confirm reads as stop; confirm stays enabled
        // for stopping.
        if (CastSourceState.mirroring) {
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_red_conner)
            binding.btnConfirm.text = getString(R.string.cast_stop)
            binding.tvTime.visibility = View.VISIBLE
            binding.tvStatus.text = getString(R.string.cast_on_mirror)
            binding.etCastNum.isFocusableInTouchMode = false
            binding.etCastNum.isFocusable = false
            binding.btnConfirm.isEnabled = true
        } else {
            // Idle state resets the timer text, stops pending ticks and clears the field; confirm
            // stays disabled until a pairing enables it.
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_blue_blueborder_conner2)
            binding.btnConfirm.text = getString(R.string.cast_start)
            binding.tvTime.text = "00:00:00"
            binding.tvTime.visibility = View.INVISIBLE
            binding.tvStatus.text = getString(R.string.cast_input_tips)
            binding.etCastNum.isFocusableInTouchMode = true
            binding.etCastNum.isFocusable = true
            handler.removeCallbacksAndMessages(null)
            binding.etCastNum.setText("")
            binding.tvLocation.visibility = View.GONE
            binding.btnConfirm.isEnabled = false
        }
    }

    /**
     * Redraws the mirroring timer, then always posts the next tick one second later, even when the
     * screen is not visible or mirroring has not started.
     */
    fun refreshElapsedTime() {
        val visible = window.decorView.visibility == View.VISIBLE
        if (CastSourceState.mirroring && visible) {
            // A start time of 0 or less leaves the text unchanged.
            if (CastSourceState.startTime > 0L) {
                val timestamp = System.currentTimeMillis() - CastSourceState.startTime
                // Split the elapsed time into hours, minutes and seconds
                val hours = timestamp / TimeConstants.MILLIS_PER_HOUR
                // Hours are removed first, then minutes, then seconds come from the rest. If an
                // hour is 3,600,000 ms and a minute 60,000 ms, 3,725,000 ms gives 1, 2 and 5,
                // shown as "01:02:05".
                val remainder = timestamp - TimeConstants.MILLIS_PER_HOUR * hours
                val minutes = remainder / TimeConstants.MILLIS_PER_MINUTE
                val seconds = (remainder - TimeConstants.MILLIS_PER_MINUTE * minutes) / 1000
                // Values below 10 get a leading zero; larger values print in full, so 100 hours
                // shows as "100".
                val hourText = if (hours < 10) "0$hours" else hours.toString()
                val minuteText = if (minutes < 10) "0$minutes" else minutes.toString()
                val secondText = if (seconds < 10) "0$seconds" else seconds.toString()
                binding.tvTime.text = "$hourText:$minuteText:$secondText"
            }
        }
        handler.postDelayed(ElapsedTimeRunnable(this@CastSourceActivity), 1000)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the ticks that onPause removed, with the first redraw one second after
        // resuming.
        if (CastSourceState.mirroring) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    refreshElapsedTime()
                }
            }, 1000)
        }
    }

    /**
     * Shows the notification rationale once per instance when notifications are off, unless the
     * user chose never ask.
     */
    fun checkNotificationPermission() {
        if (permissionRequested) {
            return
        }
        permissionRequested = true

        val notificationEnabled = NotificationManagerCompat.from(
            TopGoApplication.instance
        )
            .areNotificationsEnabled()
        // Before Android O there are no channels, so only the app-wide switch counts.
        var notificationChannelEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel? =
                (TopGoApplication.instance.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)
                    ?.getNotificationChannel(packageName)
            // A missing channel counts as enabled; only a channel set to IMPORTANCE_NONE counts as
            // off.
            notificationChannelEnabled = notificationChannel == null ||
                notificationChannel.importance != NotificationManagerCompat.IMPORTANCE_NONE
        }
        val notificationPermissionNeverAsk = preferenceStore.preferences.decodeBool(
            "notification_permission_never_ask"
        )
        CommonUtils.log(tag, "notificationEnabled = $notificationEnabled notificationChannelEnabled = $notificationChannelEnabled notificationPermissionNeverAsk = $notificationPermissionNeverAsk")
        // Either switch being off is enough, but the stored never-ask flag, written through
        // NeverAskCallback, suppresses the prompt.
        if (!(notificationEnabled && notificationChannelEnabled) && !notificationPermissionNeverAsk) {
            CommonUtils.showPermissionRationale(
                this,
                getString(R.string.cast_permission_notification_desc),
                getString(R.string.cast_permission_notification_title),
                getString(R.string.mfa_push_permission_open),
                getString(R.string.wifi_permission_reject),
                getString(R.string.cast_permission_refuse_tips),
                NotificationSettingsClickListener(this),
                NeverAskCallback(this)
            )
        }
    }

    /**
     * Shows at most one error dialog at a time; while one is visible, further errors are dropped.
     */
    fun showErrorDialog(code: Int) {
        if (dialog?.isShowing == true) {
            return
        }
        // Two codes have their own messages, 10020012 and 21510001 (the latter passed when capture
        // consent fails); any other code goes into a generic message.
        val message =
            if (code == 10020012) {
                getString(R.string.cast_mirror_failed_tips)
            } else if (code == 21510001) {
                getString(R.string.cast_capture_reject_tips)
            } else {
                getString(R.string.cast_mirror_error, code)
            }
        // The reference is kept so the next call can see it is still showing; the button only
        // dismisses it.
        dialog = CommonUtils.showConfirmDialog(
            this,
            message,
            4,
            getString(R.string.cast_mirror_failed),
            getString(R.string.dialog_btn_known),
            null,
            true,
            true,
            0,
            resources.getColor(R.color.blue_base),
            DialogInterface.OnClickListener { _, _ ->
                dialog?.dismiss()
            },
            null
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Static access to an instance's binding for classes outside this activity; it works only
         * after onCreate has set it.
         */
        @JvmStatic
        fun requireBinding(activity: CastSourceActivity) = activity.binding
    }
}
