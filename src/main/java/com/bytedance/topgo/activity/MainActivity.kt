/*
 * Hosts the home screen. It fires the first round of data requests across many activity-scoped
 * view models, optionally starts the VPN operator and a repeating node-detection timer, then
 * routes the launching intent. Results come back two ways: through LiveData observers registered
 * in getViewModel, and through EventBus subscribers that run on the main thread. onStop clears
 * needsRefresh when the app leaves the foreground, and the next onResume uses that to run a
 * lighter hot-start refresh and set it back. The companion object reads and writes login and OTP
 * data in AppStore, doing storage work off the main thread and reporting through callbacks.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.UpgradeWrapperActivity
import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.HomeMenuItem
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UploadLogResultBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.bean.WsLogCollectBean
import com.bytedance.topgo.fragment.GuestWifiDialogFragment
import com.bytedance.topgo.fragment.HomeFragment
import com.bytedance.topgo.service.ReportInternalIpService
import com.bytedance.topgo.utils.NetworkUtils
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.ApmViewModel
import com.bytedance.topgo.viewmodel.DeviceInfoReportViewModel
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.bytedance.topgo.viewmodel.SdkConfigViewModel
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.xiaomi.viewmodel.MiCasViewModel
import com.nova.novalink.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMainBinding
import unnamed.ActivityViewModelFactory
import unnamed.ApmConfigHandler
import unnamed.ApmFlags
import unnamed.AppStateMonitor
import unnamed.ApplyCertResultHandler
import unnamed.PerformSpaAuthReference
import unnamed.BackupDomainManager
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.CopyEmailClickListener
import unnamed.DisasterReloadEvent
import unnamed.DeviceUtils
import unnamed.EventObserver
import unnamed.MainActivityAuthObserver
import unnamed.MainHandler
import unnamed.HomeInitTask
import unnamed.HomeMenuAdapter
import unnamed.InstallApkEvent
import unnamed.KnockResponseHandler
import unnamed.MenuItemClickListener
import unnamed.AccountDbProvider
import unnamed.OtpInfoHandler
import unnamed.OtpUriParser
import unnamed.AppStore
import unnamed.PushDeviceTokenEvent
import unnamed.RemoveSsidEvent
import unnamed.ResultCallback
import unnamed.SdkConfigHandler
import unnamed.SettingInfoHandler
import unnamed.SettingPreference
import unnamed.AgreementResignFunction
import unnamed.SignAgreementResultHandler
import unnamed.SignatureVerifier
import unnamed.PerformTenantConfigFunction
import unnamed.TgcRefreshCallback
import unnamed.NonceCookieObserver
import unnamed.WifiScanResultHandler
import unnamed.UpgradeFailEvent
import unnamed.UpgradeProgressEvent
import unnamed.UploadLogResultHandler
import unnamed.MainUserInfoObserver
import unnamed.VibrateChangeEvent
import unnamed.VpnModeChangeEvent
import unnamed.VpnSelectedPreference
import unnamed.VpnStateUtils
import unnamed.WifiManagerHelper
import unnamed.MainWifiSettingObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CertPreferences
import unnamed.CsManager
import unnamed.ValueCallback
import unnamed.OtpPreferences
import unnamed.SecurityChecker
import unnamed.SpaAuthStore
import unnamed.WebSocketManager

class MainActivity : UpgradeWrapperActivity(), VpnOperatorImplKt.OnPermissionCallback,
    NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Log tag passed to every CommonUtils log call in this class.
     */
    val TAG = "MainActivity"
    /**
     * Holds the "page" extra read at the very start of onCreate; onCsCreated starts CsManager only
     * when it is non-null.
     */
    private var currentPage: String? = null

    private val certPreferences by lazy { CertPreferences() }
    val otpPreferencesLazy = lazy { OtpPreferences() }
    private val spaAuthStore by lazy { SpaAuthStore() }

    fun generateLayoutId(): Int {
        return R.layout.activity_main;
    }

    /**
     * Runs at the end of onCreate, so currentPage is already set.
     */
    fun onCsCreated() {
        // Posting defers the start until after the current main-thread message, which is the rest
        // of onCreate. The post is dropped if onDestroy clears the handler first.
        if (currentPage != null) {
            handler.post { CsManager.instance.start() }
        }
    }

    var upgradePromptDialog: android.app.Dialog? = null
    /** 隧道启停服务 */
    var vpnOperator: VpnOperatorImplKt? = null
    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityMainBinding
    /** 访客wifi对话框 **/
    var guestWifiDialog: GuestWifiDialogFragment? = null
    var pendingGuestWifiDialog: GuestWifiDialogFragment? = null
    var alertDialog: android.app.Dialog? = null
    /** 侧边栏adapter **/
    var menuAdapter: HomeMenuAdapter? = null

    /** 震动沟通服务 */
    var vibrator: Vibrator? = null
    /**
     * Re-read from SettingPreference in refreshHomeData and onVibrateChange; while false,
     * vibrate() does nothing.
     */
    var vibrateEnabled = true

    /**
     * get HomeFragment instance.
     */
    fun getHomeFragment(): HomeFragment? {
        // Returns the nav host's primary navigation fragment only when it is a HomeFragment. It
        // returns null if the nav host is missing or another destination is primary, so every
        // caller uses a safe call.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val childFragmentManager = navHostFragment?.childFragmentManager
        val currentFragment: Fragment? =
            if (navHostFragment == null || childFragmentManager == null) null else childFragmentManager.primaryNavigationFragment
        return if (currentFragment is HomeFragment) {
            currentFragment
        } else {
            null
        }
    }

    /**
     * Starts true. onStop sets it false only when the whole app has left the foreground, and
     * onResume runs its hot-start refresh only while it is false, then restores true. The result
     * is one refresh per trip to the background.
     */
    var needsRefresh = true

    /**
     * 初始化vpn服务
     */
    fun initVpnOperator() {
        // Creates and binds the operator only once; later calls do nothing, so onCreate and any
        // other caller can call this freely.
        if (null == vpnOperator) {
            vpnOperator = VpnOperatorImplKt.getInstance(true, true)
            vpnOperator?.bindService(this)
            vpnOperator?.requestNodeDetection()
        }
    }

    /**
     * 刷新首页数据
     */
    fun refreshHomeData() {
        // Each call only starts a request. The answers arrive through the observers registered in
        // getViewModel, so this must not run before those observers exist if their first result
        // matters. This runs from onCreate and again on DisasterReloadEvent.
        vibrateEnabled = SettingPreference.isVibrateEnabled(TopGoApplication.getInstance())
        homeViewModel.requestUserInfo()
        homeViewModel.requestLabList()
        homeViewModel.getApps()
        homeViewModel.refreshSettingAndOTPTime()
        employeeWifiViewModel.getWifiSetting()
        homeViewModel.getOtp()
        mfaPushViewModel.fetchMfaPushInfo()
        homeViewModel.getTenantConfig()
        //拿取sdk相关数据
        sdkConfigViewModel.getSdkConfig()
    }

    /**
     * Connects each view model's LiveData to a handler object that receives this activity. Because
     * the activity is the lifecycle owner, delivery pauses while it is stopped and the observers
     * are removed when it is destroyed. homeViewModel is returned as the primary view model.
     */
    override fun getViewModel(): BaseViewModel {
        homeViewModel.userInfo.observe(this, MainUserInfoObserver(this))
        guestWifiViewModel.tokenVerifyResult
            .observe(this, EventObserver(WifiScanResultHandler(this)))
        employeeWifiViewModel.wifiSetting.observe(this, MainWifiSettingObserver(this))
        guestWifiViewModel.authResponse.observe(this, MainActivityAuthObserver(this))
        homeViewModel.settingAndOtpTime.observe(this, EventObserver(SettingInfoHandler(this)))
        apmViewModel.apmConfigInfo.observe(this, EventObserver(ApmConfigHandler(this)))
        deviceInfoReportViewModel.uploadLogResult.observe(this, EventObserver(UploadLogResultHandler(this)))
        employeeWifiViewModel.applyCertResult.observe(this, EventObserver(ApplyCertResultHandler(this)))
        homeViewModel.otpInfo.observe(this, EventObserver(OtpInfoHandler(this)))
        homeViewModel.tenantConfigInfo.observe(this, EventObserver(PerformTenantConfigFunction(this)))
        //监听sdk相关配置
        sdkConfigViewModel.sdkConfigInfo.observe(this, EventObserver(SdkConfigHandler(this)))
        mSpaViewModel.mCurrentKnockDetectResp.observe(
            this,
            EventObserver(KnockResponseHandler(this))
        )
        mSpaViewModel.authKnockResp.observe(
            this,
            EventObserver(PerformSpaAuthReference(this))
        )
        // 监听新安全协议接口响应
        agreementViewModel.signAgreementInfo.observe(this, EventObserver(AgreementResignFunction(this)))
        agreementViewModel.signAgreementResult.observe(this, EventObserver(SignAgreementResultHandler(this)))
        return homeViewModel
    }

    /**
     * 处理通过intent传递过来的任务
     */
    fun handleIntent(intent: Intent?) {
        // Handles three cases: a guest Wi-Fi token, a "vpn/connect" deep link, or anything else,
        // which is ignored. Any exception inside, including a bad ts number, is logged and the
        // intent is dropped.
        try {
            if (null != intent) {
                // The selected guest account is set, or cleared when guest_info is absent, before
                // verifyToken starts. The verification result then comes back through
                // tokenVerifyResult to WifiScanResultHandler.
                if (intent.hasExtra("guest_token")) {
                    val guestInfo: GuestWifiRecordBean? =
                        intent.getSerializableExtra("guest_info") as GuestWifiRecordBean?
                    if (guestInfo != null) {
                        val account = WifiScanResultBean.WifiAccount()
                        account.id = guestInfo.id
                        account.account = guestInfo.account
                        account.mobile = guestInfo.mobile
                        account.reason = guestInfo.reason
                        guestWifiViewModel.selectedGuestAccount = account
                    } else {
                        guestWifiViewModel.selectedGuestAccount = null
                    }
                    guestWifiViewModel.verifyToken(intent.getStringExtra("guest_token"))
                } else if (intent.data.toString().contains("vpn/connect")) {
                    // 解析scheme
                    val uri = intent.data
                    // When the intent has no data, toString on the nullable Uri yields "null", so
                    // the contains check above is false and nothing here runs.
                    uri?.let {
                        val names = it.queryParameterNames
                        // Keeps only parameters that have a non-null value, and getQueryParameter
                        // returns the first value of a repeated name. For example,
                        // "?action=true&ts=5&token=t&source=s" gives four entries.
                        val map = HashMap<String, String>()
                        for (item in names) {
                            val value = it.getQueryParameter(item)
                            if (null != value) {
                                map[item] = value
                            }
                        }
                        // Only an action of exactly "true" reaches signature checking. Any other
                        // value posts RefreshHomeTask with argument 1 after 500 ms.
                        if ("true" == map["action"]) {
                            val token = map["token"]
                            val ts = map["ts"]
                            // A missing or empty ts becomes 0. A non-numeric ts makes parseLong
                            // throw, and the outer catch handles it.
                            val timestamp = if (TextUtils.isEmpty(ts)) {
                                0L
                            } else {
                                java.lang.Long.parseLong(ts!!)
                            }
                            // The token is removed before verification, so verifySign checks the
                            // remaining parameters against it. A missing token leaves check null,
                            // which takes the failure branch.
                            map.remove("token")
                            val check = token?.let { SignatureVerifier.verifySign(map, it, "YOUR_VPN_SALT", timestamp) }
                            var source = map["source"]
                            // Comparing against Boolean.TRUE treats both false and null as a
                            // failed check.
                            if (java.lang.Boolean.TRUE == check) {
                                val showHomeFragmentRunnable =
                                    ShowHomeFragmentRunnable(source, this, intent)
                                // ShowHomeFragmentRunnable runs 500 ms later on the shared
                                // MainHandler, while the redirect below goes to whichever
                                // HomeFragment is current right now.
                                MainHandler.handler.postDelayed(showHomeFragmentRunnable, 500)
                                if (!TextUtils.isEmpty(source)) {
                                    // 跳转到相应的页面并把标准的跳转链接拿过去
                                    source = try {
                                        Uri.parse(Uri.decode(source)).buildUpon()
                                            .appendQueryParameter("isVpnOpen", "true")
                                            .build().toString()
                                    } catch (e: Exception) {
                                        if (null != source && source.contains("?")) {
                                            "$source&isVpnOpen=true"
                                        } else {
                                            "$source?isVpnOpen=true"
                                        }
                                    }
                                }
                                // Without a current HomeFragment the redirect is skipped. An empty
                                // or missing source is passed through unchanged, as null or empty.
                                val homeFragment = getHomeFragment()
                                if (null != homeFragment) {
                                    homeFragment.setVpnOnWithRedirect(source)
                                }
                            } else {
                                // fail to check
                                val refreshHomeTask =
                                    RefreshHomeTask(
                                        0,
                                        this,
                                        intent
                                    )
                                // A failed signature check posts RefreshHomeTask with argument 0,
                                // unlike the argument 1 used for a non-"true" action.
                                MainHandler.handler.postDelayed(refreshHomeTask, 500)
                            }
                        } else {
                            val refreshHomeTask =
                                RefreshHomeTask(1, this, intent)
                            MainHandler.handler.postDelayed(refreshHomeTask, 500)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "perform schema err", e)
        }
    }

    /**
     * 震动
     */
    fun vibrate() {
        // Pattern {0, 50} means no delay, then 50 ms of vibration; repeat index -1 plays it once.
        if (vibrateEnabled) {
            vibrator?.vibrate(longArrayOf(0, 50), -1)
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. onDestroy removes everything
     * queued on it, which ends the location timer loop and any pending CsManager start.
     */
    val handler = Handler()

    /**
     * 启动检测node tcp ping的定时器
     */
    fun startLocationRefreshTimer(duration: Int) {
        // Each run requests node detection and then reposts itself, so a duration of 30 repeats
        // every 30000 ms until onDestroy clears the handler. A non-positive duration starts
        // nothing, and every call starts a separate chain.
        if (duration <= 0) {
            return
        }
        handler.postDelayed({
            CommonUtils.logInfo(TAG, "refreshVpnLocation by startRequestNodeTcpPingTimer")
            vpnOperator?.requestNodeDetection()
            startLocationRefreshTimer(duration)
        }, duration * 1000L)
    }

    /**
     * 更新侧边栏
     */
    fun updateDrawerMenu(hasNewVersion: Boolean) {

        // Builds five drawer items with ids 0 to 4. The account item's flag comes from
        // use_start_password and is forced false when the cached tenant config disables passwords;
        // the about item's flag is hasNewVersion. A cache entry of another type casts to null and
        // leaves the flag unchanged.
        var enablePageAccount = AppStore.getInstance().getBoolean("use_start_password", false)
        val tenantConfigInfo = AppStore.getInstance().cache.get("tenant_config")?.let { (it as? TenantConfigBean)
        }
        if (tenantConfigInfo?.passwordDisable == true) {
            // 企业配置不支持这个功能，这里直接屏蔽，
            // 并且不走这个逻辑
            enablePageAccount = false
        }
        val menuItems = arrayOf(
            HomeMenuItem(
                getString(R.string.home_drawer_menu_item_account),
                R.drawable.ic_menu_account,
                0,
                enablePageAccount
            ),
            HomeMenuItem(
                getString(R.string.home_drawer_menu_item_help),
                R.drawable.ic_menu_help,
                1
            ),
            HomeMenuItem(
                getString(R.string.authorize_title),
                R.drawable.ic_menu_auth,
                2
            ),
            HomeMenuItem(
                getString(R.string.home_drawer_menu_item_about, getString(R.string.app_name)),
                R.drawable.ic_menu_about,
                3,
                hasNewVersion
            ),
            HomeMenuItem(
                getString(R.string.home_drawer_menu_item_setting),
                R.drawable.ic_menu_setting,
                4
            )
        )
        // A fresh list is submitted on every call; onResume calls this each time using
        // settingInfo.isUpdate.
        menuAdapter?.submitList(listOf(*menuItems))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is handled first and MFA info is refetched whatever the extras are. The elvis
        // return below then stops here when there is no "page" extra.
        handleIntent(intent)
        mfaPushViewModel.fetchMfaPushInfo()
        var page: String = intent?.getStringExtra("page") ?: return
        // showPage is posted so it runs after the current message, against whichever HomeFragment
        // is primary at that moment.
        handler.post {
            getHomeFragment()?.showPage(page)
        }
    }

    /**
     * If any child of the nav host is a HomeFragment, back sends the user to the launcher home
     * screen instead of finishing the activity. If starting the launcher throws, the default back
     * behaviour runs instead.
     */
    override fun onBackPressed() {
        // 处理back操作
        val navHostFragment = supportFragmentManager.fragments.first() as NavHostFragment
        val handleEventFragment = navHostFragment.childFragmentManager.fragments.find {
            HomeFragment::class.java.isAssignableFrom(it.javaClass)
        } as HomeFragment?
        if (null != handleEventFragment) {
            // back到桌面
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                CommonUtils.logError(TAG, "onBackPressed err", e)
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The "page" extra is read before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        currentPage = intent.getStringExtra("page")

        super.onCreate(savedInstanceState)
        // The binding is inflated and set as the content view before any code below touches its
        // views.
        mBinding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Registering to eventBus.
        EventBus.getDefault().register(this)
        val viewGroup = mBinding.root
        // These three calls let the layout draw under a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        // The root's first child must be a ViewGroup. If it is not a LinearLayout and has a second
        // child, that child gets top padding equal to the status bar height so it sits below the
        // transparent bar.
        val frameLayout = viewGroup.getChildAt(0) as ViewGroup
        if (frameLayout !is LinearLayout
            && frameLayout.getChildAt(1) != null
        ) {
            frameLayout.getChildAt(1).setPadding(
                0, CommonUtils.getStatusBarHeight(this), 0, 0
            )
        }
        val contentView = viewGroup.getChildAt(1) as ViewGroup
        //在布局中为 NavigationView 预留 StatusBar 的空间。
        viewGroup.setFitsSystemWindows(false)
        frameLayout.setFitsSystemWindows(false)
        frameLayout.setClipToPadding(true)
        contentView.setFitsSystemWindows(false)
        CommonUtils.setStatusBarAlpha(this, Color.TRANSPARENT)
        // The copy button only exists visibly when an email is cached; it is hidden below when
        // ur_email is empty.
        mBinding.ivCopy.setOnClickListener(CopyEmailClickListener(this))
        menuAdapter = HomeMenuAdapter()
        menuAdapter?.setOnItemClickedListener(MenuItemClickListener(this))

        mBinding.rvMenu.adapter = menuAdapter
        // Name and email come from the ur_full and ur_email keys that saveUserInfo writes, so the
        // header shows the last saved values until they change.
        val urFull = AppStore.getInstance().getString("ur_full", null)
        val urEmail = AppStore.getInstance().getString("ur_email", null)
        mBinding.tvName.text = urFull
        mBinding.tvEmail.text = urEmail
        mBinding.ivCopy.visibility = if (TextUtils.isEmpty(urEmail)) View.GONE else View.VISIBLE
        //位置信息接口刷新
        val duration = VpnSelectedPreference.getVpnListRefreshDuration()
        //定时拉取服务地址和 tcp ping 信息的定时任务
        if (duration > 0) {
            // duration is in seconds; the timer multiplies it by 1000.
            startLocationRefreshTimer(duration)
        }
        //定时探测Spa
        if (spaEnable) {
            // This is posted on MainHandler.handler, not on this activity's handler, so the
            // removal in onDestroy does not reach it.
            MainHandler.handler.postDelayed(CsRunnable, 10 * 1000L)
            mSpaViewModel.tryDetectSpa()
        }
        // Defaults to false. It is passed to reportDeviceInfo and decides whether the "login"
        // netstat report below is sent.
        val fromLogin = intent.getBooleanExtra("from_login", false)
        // 刷新首页的数据
        refreshHomeData()
        // A stored status of -1 falls back to the saved VPN-enabled setting; any other value
        // connects only when it is 0. For example, -1 with VPN enabled gives true, 0 gives true,
        // and 1 gives false.
        val apStatus = SettingPreference.getVpnStatus()
        val needConnectVpn =
            if(apStatus == -1) {
                SettingPreference.isVpnEnable(TopGoApplication.getInstance())
            } else {
                (apStatus == 0)
            }
        if (null == vpnOperator && needConnectVpn) {
            initVpnOperator()
        }
        // 上报设备信息
        deviceInfoReportViewModel.reportDeviceInfo(fromLogin)

        // 上报netstat
        if ("brand_one" == "brand_one") {
            // The "login" netstat report is sent only when this activity was opened from login.
            if (fromLogin) {
                deviceInfoReportViewModel.reportNetstat("login")
            }
        }
        // 上报vpn连接状态
        deviceInfoReportViewModel.checkReportVpnDisconnect()
        // 安全检查
        securityConfigViewModel.securityConfigs.observe(
            this,
            EventObserver(SecurityCheckReporter(securityConfigViewModel))
        )
        // The observer is registered first, so the result of this check reaches
        // SecurityCheckReporter.
        securityConfigViewModel.getConfigAndCheck()
        // 启动上报内网ip的服务
        try {
            // If starting the service throws, the error is only logged and onCreate continues.
            startService(Intent(this, ReportInternalIpService::class.java))
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "start report internal ip failed", e)
        }
        // 抽离出来的schema和intent通过任务的形式跳转。
        handleIntent(intent)

        // 刷新TGC登录态
        if("brand_two" == "brand_one") {
            val nonceCookie = AppStore.getInstance().cookies["nonce"]
            val tgcCookie = AppStore.getInstance().cookies["TGC2"]
            if(nonceCookie != null && tgcCookie != null) {
                miCasViewModel.tgcRefreshResult.observe(this, NonceCookieObserver(this))
                miCasViewModel.refreshTgc(CommonUtils.getDeviceId(
                    TopGoApplication.getInstance()
                )+"-2", tgcCookie.value, nonceCookie.value, TgcRefreshCallback(this))
            } else {
                BaseActivity.mask(this,null)
            }
        }
        // Runs in the view model's scope, so it is cancelled when homeViewModel is cleared, not
        // when the activity merely stops.
        homeViewModel.viewModelScope.launch(block = HomeInitTask(this))
        //启动APM
        if (!ApmFlags.disabled) {
            // The config result arrives through the apmConfigInfo observer set in getViewModel.
            apmViewModel.getApmConfig(ErrorIgnoringHandler)
        }
        // From here on, network changes call onConnected and onDisconnected on this activity.
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // The switch to the backup domain happens only when the stored flag is on and DeviceUtils
        // returns a non-empty backup domain.
        val enableBackupDomain = AppStore.getInstance().getBoolean("activate_enable_backup_domain", false)
        val backupDomain = DeviceUtils.getBackupDomain()
        if (enableBackupDomain && backupDomain.isNotEmpty()) {
            BackupDomainManager.shared.switchToBackup()
        }
        // Called last so that currentPage is set and the handler can queue the CsManager start.
        onCsCreated()

        // Failures of the security check are ignored
        SecurityChecker.check(securityConfigViewModel::reportSecurityCheck) { }
    }

    /**
     * Static helpers that run in GlobalScope. Their coroutines are not tied to any activity
     * lifecycle and keep running after the caller is gone.
     */
    companion object SaveOtp {
        /**
         * Writes the user fields when info is non-null and the platform when it is non-null, then
         * returns the stored "lgn" flag. With info null and no earlier login, the callback gets
         * false.
         */
        fun saveUserInfo(info: UserInfo?, platform: String?, callback: ValueCallback<Boolean>?) {
            GlobalScope.launch {
                try {
                    val result = withContext(Dispatchers.IO) {
                        val cache = AppStore.getInstance()
                        if (info != null) {
                            cache.putBoolean("lgn", true)
                            cache.putBoolean("use_start_password", info.useStartPassword)
                            cache.putString("ur_email", info.email.trim())
                            cache.putString("ur_full", info.fullName.trim())
                            cache.putString("ur_mobile", info.mobile.trim())
                            cache.putString("ur_id", info.id.toString())
                            cache.putString("avatar_link", info.avatar)
                        }
                        if (platform != null) {
                            AppStore.getInstance().putString("platform", platform)
                        }
                        readLoginFlag()
                    }
                    // Runs on GlobalScope's default dispatcher, not the main thread, so a callback
                    // that touches views must switch threads itself.
                    callback?.onCallback(result)
                } catch (e: Exception) {
                    CommonUtils.logError("MainActivity", "[-] failed to save user info", e)
                    callback?.onCallback(false)
                }
            }
        }

        /**
         * Only reads the stored "lgn" flag; nothing is written here.
         */
        fun saveLocalOtp(callback: ValueCallback<Boolean>) {
            GlobalScope.launch {
                try {
                    var result = withContext(Dispatchers.IO) { readLoginFlag() }
                    // The callback is delivered on the main thread
                    withContext(Dispatchers.Main) {
                        callback.onCallback(result)
                    }
                } catch (e: Exception) {
                    CommonUtils.logError("MainActivity", "[-] failed to response user info", e)
                    // On failure the callback runs on the default dispatcher thread, not on Main
                    // as in the success path.
                    callback.onCallback(false)
                }
            }
        }

        /**
         * Returns false when "lgn" has never been written.
         */
        private fun readLoginFlag(): Boolean {
            return AppStore.getInstance().getBoolean("lgn", false)
        }

        /**
         * Launches SaveOtpAccountContinuation in GlobalScope and gives it the callback; this call
         * returns at once.
         */
        fun queryAsync(callback: ResultCallback<Boolean>) {
            GlobalScope.launch(block = SaveOtpAccountContinuation(callback))
        }

        /**
         * 保存otp的账号。
         */
        fun saveOtpAccount(): Boolean {
            // Runs synchronously on the calling thread, including the database and MMKV work. It
            // returns false when no "otp" string is stored or when either the account name or the
            // secret cannot be parsed.
            val otpSecret = AppStore.getInstance().getString("otp", null)
            if (TextUtils.isEmpty(otpSecret)) {
                return false
            }
            val uri = Uri.parse(Uri.decode(otpSecret))
            val digit = uri.getQueryParameter("digits")
            val period = uri.getQueryParameter("period")
            //解析accountName参数
            val accountName = OtpUriParser.getAccountName(otpSecret)
            //解析secret参数
            val secret: String? =
                if (otpSecret == null || !otpSecret.startsWith("otpauth://")) {
                    null
                } else try {
                    Uri.parse(Uri.decode(otpSecret)).getQueryParameter("secret")
                } catch (e: Exception) {
                    CommonUtils.logError(OtpUriParser.TAG, "[-] failed to pase otp secret ", e)
                    null
                }
            //解析issuer参数
            val issuer = OtpUriParser.getIssuer(otpSecret)
            //解析Algorithm参数
            val algorithm: String? =
                if (otpSecret == null || !otpSecret.startsWith("otpauth://")) {
                    null
                } else try {
                    Uri.parse(Uri.decode(otpSecret)).getQueryParameter("algorithm")
                } catch (e: Exception) {
                    CommonUtils.logError(OtpUriParser.TAG, "[-] failed to pase otp secret ", e)
                    null
                }
            var corpcode = AppStore.getInstance().getString("activate_code", "")
            if (!TextUtils.isEmpty(corpcode)) {
                if (corpcode.startsWith("https://")) {
                    corpcode = Uri.parse(corpcode).host
                }
            }
            // The store id joins corpcode and ur_id, so each code and user pair gets its own
            // store. The store is opened with AccountDb.DEFAULT_PWD as its key, and only
            // default_otp_order is read, defaulting to 0.
            val otpMmkv = MMKV.mmkvWithID(
                "otp_" + corpcode + "_" + AppStore.getInstance().getString("ur_id", ""), MMKV.SINGLE_PROCESS_MODE,
                AccountDb.DEFAULT_PWD
            )
            val otpOrder = otpMmkv.decodeInt("default_otp_order", 0)
            // The account is saved only when both accountName and secret are non-null.
            if (null != accountName && null != secret) {
                //存到本地。
                val otpsDb = AccountDbProvider.getAccountDb()
                // The cursor is closed in the finally block even if moving it or reading the name
                // throws.
                val cursor = otpsDb.queryAccounts(1)
                val name: String? = try {
                    if (!AccountDb.isCursorEmpty(cursor)) {
                        cursor.moveToFirst()
                        cursor.getString(cursor.getColumnIndex("name"))
                    } else {
                        null
                    }
                } finally {
                    AccountDb.closeCursor(cursor)
                }
                if (name != null) {
                    name == accountName
                }
                CommonUtils.log("MainActivity")
                // 去掉 issuer 首尾的空白字符
                val trimmedIssuer = issuer?.trim { it <= ' ' }

                // The issuer trim above drops every leading and trailing character at or below the
                // space code, so control characters go too. The literal 1 is the same value passed
                // to queryAccounts, and otpOrder comes from the MMKV store.
                otpsDb.saveAccount(trimmedIssuer, accountName, secret, algorithm, 1, otpOrder, digit, period)
                return true
            }
            return false
        }
    }

    /**
     * The activity is passed as both the context and the permission callback. Status polling
     * starts right after the connect request; nothing happens while vpnOperator is null.
     */
    fun connectVpn() {
        CommonUtils.logInfo(
            TAG,
            "connectVpn by MainActivity"
        )
        vpnOperator?.connectVpn(this, this)
        vpnOperator?.startStatusQuery()
        vibrate()
    }

    /**
     * Polling stops after disconnecting. A node detection request then refreshes the location
     * shown on the UI.
     */
    fun disconnectVpn() {
        vpnOperator?.disconnectVpn()
        vpnOperator?.stopStatusQuery()
        vibrate()
        CommonUtils.logInfo(
            TAG,
            "disconnectVpn by MainActivity"
        )
        //主动请求一次 tcp ping 更新 UI 上的位置信息
        CommonUtils.logInfo(
            TAG,
            "refreshVpnLocation by disConnectVpn"
        )
        vpnOperator?.requestNodeDetection()
    }

    /**
     * Removing every handler message ends the repeating location timer and any pending CsManager
     * start.
     */
    override fun onDestroy() {
        super.onDestroy()
        // unregisting to eventBus.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The drawer is rebuilt on every resume. Status polling restarts only when both the view model
     * and VpnStateUtils report the VPN as on, and the WebSocket reconnects every time.
     */
    override fun onResume() {
        super.onResume()
        val vpnSetting = homeViewModel.settingInfo.value
        updateDrawerMenu(vpnSetting?.isUpdate ?: false)
        if (homeViewModel.isVpnOn && VpnStateUtils.isVpnRunning(TopGoApplication.getInstance())
        ) {
            vpnOperator?.startStatusQuery()
        }
        WebSocketManager.getInstance().reconnect()
        // This hot-start block runs only after onStop saw the app leave the foreground, and it
        // re-arms needsRefresh at the end.
        if (!needsRefresh) {
            CommonUtils.logInfo(
                TAG,
                "refreshVpnLocation by onResume"
            )
            if (spaEnable) {
                // With no stored auth code, SPA detection runs; otherwise authentication uses the
                // stored code.
                val host = configManager.getAuthCode()
                if (host.isNullOrEmpty()) {
                    mSpaViewModel.tryDetectSpa()
                } else {
                    mSpaViewModel.tryAuthSpa(host)
                }
            }
            vpnOperator?.requestNodeDetection()
            // 刷新设置信息
            homeViewModel.refreshSettingAndOTPTime()
            // 刷新mfa信息
            mfaPushViewModel.fetchMfaPushInfo()
            homeViewModel.getTenantConfig()
            // 刷新wifi
            employeeWifiViewModel.getWifiSetting()
            homeViewModel.requestBanner()
            // 上报netstat
            if ("brand_one" == "brand_one") {
                deviceInfoReportViewModel.reportNetstat("hot_start")
            }
            needsRefresh = true
        }
    }

    override fun onStart() {
        super.onStart()
        AppStateMonitor.getInstance().onAppStart()
    }

    /**
     * Request code 2018 with RESULT_OK fires the install-permission callback. Every result is also
     * forwarded to vpnOperator.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && 2018 == requestCode) {
            installPermissionCallback?.onGranted()
        }
        vpnOperator?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards to onActivityResult with the data Intent dropped.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, null)
    }

    /**
     * needsRefresh is cleared only when the whole app is in the background, so moving between this
     * app's own screens does not trigger a hot refresh. Status polling stops and the home
     * animation flag resets on every stop.
     */
    override fun onStop() {
        super.onStop()
        if (!TopGoApplication.getInstance().isForeground()) {
            needsRefresh = false
        }
        vpnOperator?.stopStatusQuery()
        // 动画重置
        val homeFragment = getHomeFragment()
        homeFragment?.vpnAnimating  = false
    }

    /**
     * The connection type is not used; any reconnect updates the home fragment, requests node
     * detection, reconnects the WebSocket and sends a "network_change" netstat report.
     */
    override fun onConnected(type: NetworkUtils.NetworkType) {
        val homeFragment = getHomeFragment()
        homeFragment?.updateNetworkState(true, true)
        vpnOperator?.requestNodeDetection()
        WebSocketManager.getInstance().reconnect()
        // 上报netstat
        if ("brand_one" == "brand_one") {
            deviceInfoReportViewModel.reportNetstat("network_change")
        }
    }

    /**
     * Only the home fragment is updated; no VPN or WebSocket call is made on disconnect.
     */
    override fun onDisconnected() {
        getHomeFragment()?.updateNetworkState(false, true)
    }

    /**
     * Be invoked when received update apk request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInstallApk(updateApkEvent: InstallApkEvent?) {
        // The upgrade dialog is dismissed even when the event is null; the install runs only with
        // a non-null event.
        upgradeDialog?.dismiss()
        updateApkEvent?.let { installApk(this, it.filePath) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnModeChange(vpnModeChange: VpnModeChangeEvent?) {
        // The new mode is read from VpnSelectedPreference, not from the event. On success the
        // toast names the full or split mode; otherwise it shows the failure string.
        vpnModeChange?.let {
            homeViewModel.currentVpnMode = VpnSelectedPreference.getMode().mode
            vibrate()
            val str = if (it.success) {
                getString(
                    R.string.home_vpn_mode_change_success,
                    getString(
                        if (homeViewModel.currentVpnMode == VpnInfoBean.VpnMode.FULL.mode) R.string.home_fp_vpn_mode_full
                        else R.string.home_fp_vpn_mode_split
                    )
                )
            } else {
                getString(R.string.home_vpn_mode_change_failed)
            }
            CommonUtils.showToast(str, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVibrateChange(vibrate: VibrateChangeEvent?) {
        // The event content is ignored; the preference is simply read again.
        vibrateEnabled = SettingPreference.isVibrateEnabled(TopGoApplication.getInstance())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpgradeProgress(event: UpgradeProgressEvent) {
        // The progress comes straight from the event to the dialog.
        upgradeDialog?.setProgress(event.progress)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpgradeFail(event: UpgradeFailEvent) {
        upgradeDialog?.dismiss()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveRemoveSsidEvent(removeSsidEvent: RemoveSsidEvent?) {
        CommonUtils.logInfo(TAG, "onReceiveRemoveSsidEvent")
        EventBus.getDefault().removeStickyEvent(RemoveSsidEvent::class.java)
        val wifiConnector = WifiManagerHelper(this, lifecycleScope)
        val wifiSetting = employeeWifiViewModel.wifiSetting.value
        val removeSsidList = wifiSetting?.employeeSetting?.removeSsidList
        if (removeSsidList != null) {
            for (ssid in removeSsidList) {
                try {
                    wifiConnector.removeNetwork(ssid, null)
                } catch (e: Exception) {
                    CommonUtils.logError(TAG, "disconnect by logout ssid is $ssid", e)
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceivePushDeviceToken(event: PushDeviceTokenEvent?) {
        // The token report always passes null, whatever the event carries.
        EventBus.getDefault().removeStickyEvent(PushDeviceTokenEvent::class.java)
        event?.let {
            deviceInfoReportViewModel.reportDeviceToken(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDisasterReloadEvent(event: DisasterReloadEvent?) {
        // A full refreshHomeData runs again, with results through the same observers.
        CommonUtils.logInfo(TAG, "onReceiveDisasterReloadEvent")
        refreshHomeData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveWsLogCollectMsg(msg: WsLogCollectBean?) {
        EventBus.getDefault().removeStickyEvent(WsLogCollectBean::class.java)
        //check msg
        if (msg == null) {
            return
        }
        //check validity of timeStamp
        if (System.currentTimeMillis() >= msg.expiredAt * 1000L) {
            //expired
            msg.taskId?.let {
                deviceInfoReportViewModel.reportLogCollectResult(
                   UploadLogResultBean(1, "已过期", it)
                )
            }
            return
        }
        //expected
        msg.url?.let {
            msg.taskId?.let { taskId ->
                deviceInfoReportViewModel.uploadLog(it, taskId)
            }
        }
    }

    /**
     * Each view model is created on first access and scoped to this activity's viewModelStore.
     * Some use ActivityViewModelFactory(this) and the rest use the default factory.
     */
    val deviceInfoReportViewModel: DeviceInfoReportViewModel
            by ViewModelLazy(DeviceInfoReportViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })

    val securityConfigViewModel: SecurityConfigViewModel
            by ViewModelLazy(SecurityConfigViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })

    val homeViewModel: HomeViewModel
            by ViewModelLazy(HomeViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })

    val miCasViewModel: MiCasViewModel
            by ViewModelLazy(MiCasViewModel::class,
            {viewModelStore},
            {ActivityViewModelFactory(this)})

    val guestWifiViewModel: GuestWifiViewModel
            by ViewModelLazy(GuestWifiViewModel::class,
            {viewModelStore},
            {ActivityViewModelFactory(this)})

    val apmViewModel: ApmViewModel
            by ViewModelLazy(ApmViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })

    val employeeWifiViewModel: EmployeeWifiViewModel
            by ViewModelLazy(EmployeeWifiViewModel::class,
            {viewModelStore},
            {ActivityViewModelFactory(this)})
    //拿取配置接口
    val sdkConfigViewModel: SdkConfigViewModel
            by ViewModelLazy(SdkConfigViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory }
            )
    val mfaPushViewModel: MfaPushConfirmViewModel
            by ViewModelLazy(MfaPushConfirmViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })
    val mSpaViewModel: SpaViewModel
            by ViewModelLazy(SpaViewModel::class,
            {viewModelStore},
            {defaultViewModelProviderFactory })

    /**
     * Holds its own SpaAuthStore instance, separate from spaAuthStore. onResume reads the auth
     * code from it.
     */
    val configManager by lazy {
        SpaAuthStore()
    }

    /**
     * Read once when the activity is constructed, before onCreate. A change to the stored flag
     * applies only to a new activity instance.
     */
    val spaEnable = AppStore.getInstance().getBoolean("activate_spa_enable", false)

    //安全协议 viewmodel
    val agreementViewModel: AgreementViewmodel
            by ViewModelLazy(AgreementViewmodel::class,
        {viewModelStore},
        {ActivityViewModelFactory(this)})
}
