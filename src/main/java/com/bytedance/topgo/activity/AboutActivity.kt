/*
 * Runs the about screen: an app title with its version, a list of fixed about entries plus
 * agreement links parsed from server data, and a debug-info dialog opened by long-pressing the app
 * icon. onCreate builds the fixed entries and the adapter, then asks AboutViewModel for update
 * info and AgreementViewmodel for agreements. The observers registered in getViewModel merge those
 * results into aboutItems and refresh aboutAdapter. EventBus upgrade events arrive between
 * registration in onCreate and unregistration in onDestroy, and they drive progressDialog and
 * apkInstaller on the main thread.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.AboutItemBean
import com.bytedance.topgo.viewmodel.AboutViewModel
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.nova.novalink.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AboutAdapter
import unnamed.AboutItemClickListener
import unnamed.ActivityAboutBinding
import unnamed.ApkInstaller
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.DebugInfoLongClickListener
import unnamed.DismissDialogListener
import unnamed.DisplayUtils
import unnamed.InstallApkEvent
import unnamed.MainHandler
import unnamed.ProgressDialog
import unnamed.UpdateCancelListener
import unnamed.UpdateConfirmListener
import unnamed.UpgradeFailEvent
import unnamed.UpgradeProgressEvent
import java.util.regex.Pattern

class AboutActivity : BaseActivity() {

    /**
     * Scoped to this activity's viewModelStore, so it is created on first access and the same
     * instance is returned while the store lives.
     */
    val aboutViewModel by ViewModelLazy(AboutViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    private val agreementViewModel by ViewModelLazy(AgreementViewmodel::class, { viewModelStore }, { defaultViewModelProviderFactory })
    /**
     * Assigned outside this class; while it is null, the upgrade event handlers below leave the UI
     * untouched.
     */
    var progressDialog: ProgressDialog? = null
    private var apkInstaller: ApkInstaller? = null
    /**
     * Only when this is true does new update info open the upgrade dialog or the up-to-date toast;
     * otherwise it only sets the highlight on the update entry.
     */
    var updateRequested: Boolean = false
    private lateinit var binding: ActivityAboutBinding
    private var aboutAdapter: AboutAdapter? = null
    /**
     * Backing list for the adapter: the fixed entries from onCreate followed by any agreement
     * links parsed in the agreement observer.
     */
    private var aboutItems: ArrayList<AboutItemBean>? = null
    private val logTag = "AboutActivity"

    override fun getViewModel(): BaseViewModel {
        // Each delivery sets highLight on the ACTION_UPDATE entry from isUpdate, so the entry's
        // look follows the latest check even when no dialog is shown.
        aboutViewModel.settingInfo.observe(this, Observer { vpnSettingBean ->

            val updateItem = aboutItems?.find { it.action == AboutItemBean.ACTION_UPDATE }
            val update = vpnSettingBean.update
            updateItem?.highLight = vpnSettingBean.isUpdate
            aboutAdapter?.notifyDataSetChanged()
            if (updateRequested) {
                if (update?.isUpdate == true) {
                    // When mustUpgrade is true, the cancel label passed is null and the following
                    // flag is false; otherwise both get the optional-upgrade values.
                    CommonUtils.showConfirmDialog(this@AboutActivity,
                            update.info,
                            2,
                            this.getString(R.string.upgrade_title),
                            this.getString(R.string.upgrade_confirm),
                            if (update.mustUpgrade) null else this.getString(R.string.upgrade_cancel),
                            !update.mustUpgrade, false,
                            UpdateConfirmListener(this, update, vpnSettingBean),
                            UpdateCancelListener.INSTANCE)
                } else
                    CommonUtils.showToast(R.string.about_update_newest)
            }
        })


        // Turns each agreement anchor into an ACTION_LINK entry appended after the fixed entries,
        // then copies the whole list into the adapter.
        agreementViewModel.agreementInfo.observe(this, Observer { agreement ->

            agreement?.let {
                val itemList = it.agreementList
                if (itemList != null) {
                    // Each item's link holds an anchor like <a href="...">《label》</a>
                    for (data in itemList) {
                        try {
                            // Group 1 captures everything between "<a" and ">", including href=,
                            // and group 2 captures the anchor text.
                            val pattern = Pattern.compile("<a\\s*(?<href>.*?)>(?<label>.*?)</a>")
                            CommonUtils.logDebug(logTag, "link=${data.link}")
                            val matcher = data.link?.let { it1 -> pattern.matcher(it1) }
                            while (matcher != null && matcher.find()) {
                                // For <a href="u">《Terms》</a>, group 1 is href="u" and group 2 is
                                // 《Terms》.
                                val itemLink = matcher.group(1)
                                val itemLabel = matcher.group(2)
                                if (itemLink != null && itemLabel != null) {
                                    // Strips any leading and trailing 《 》 and then double quotes,
                                    // so 《Terms》 becomes Terms.
                                    val removeBrackets = itemLabel.trimStart('《')
                                    val removeBrackets1 = removeBrackets.trimEnd('》')
                                    val removeQuots = removeBrackets1.trimStart('"')
                                    val txtItemLabel = removeQuots.trimEnd('"')

                                    val newItem = AboutItemBean(AboutItemBean.ACTION_LINK, txtItemLabel)
                                    // Drops the first href=" and then the trailing quote, so
                                    // href="u" becomes u.
                                    val replaceLink = itemLink.replaceFirst("href=\"", "")
                                    newItem.link = replaceLink.trimEnd('"')

                                    aboutItems?.add(newItem)
                                }

                                CommonUtils.logDebug(logTag, "agreement item link=$itemLink")
                                CommonUtils.logDebug(logTag, "agreement item label=$itemLabel")
                            }
                        } catch (any: Throwable) {
                            // A failure here skips only the rest of this agreement's anchors;
                            // entries already added from it stay, and the loop moves on to the
                            // next agreement.
                            CommonUtils.logError(logTag, "agreement parse error ", any)
                        }
                    }

                    CommonUtils.logDebug(logTag, "about list =${aboutItems}")

                    // Copies the list into the adapter's own items instead of handing over
                    // aboutItems, so the two lists stay separate.
                    val localList = aboutItems
                    localList?.let {
                        aboutAdapter?.apply {
                            this.items.clear()
                            this.items.addAll(it)
                            this.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        // Only aboutViewModel is handed to BaseActivity; agreementViewModel is observed above but
        // not returned.
        return aboutViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 2018 retries the install held in apkInstaller; every
        // other result stops after the superclass call.
        if (requestCode == 2018) {
            apkInstaller?.install()
        }
    }

    companion object {
        /**
         * Holds "AboutActivity" and is used as the log tag by the EventBus handlers.
         */
        val simpleClassName = AboutActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(LayoutInflater.from(this))
        EventBus.getDefault().register(this)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(binding.root)
        initToolbar(getString(R.string.about_toolbar_title), false)

        // BaseActivity.onCreate has attached the observers (getViewModel) before checkUpdate/getAgreement
        // run. LiveData delivers only once the activity is started, after aboutItems is assigned below.

        val appTitle = "${getString(R.string.app_name)} v${CommonUtils.getAppVersion(this)}"

        binding.tvApp.text = appTitle
        binding.ivAppIcon.isLongClickable = true
        // Returning true at the end consumes the long press, so no click handling follows it.
        binding.ivAppIcon.setOnLongClickListener {
            // Inflated with a null parent, and the dialog sizes its window explicitly once it is
            // shown.
            val debugInfoDialog = LayoutInflater.from(this).inflate(R.layout.dialog_single_text, null, false)
            // Every view of the dialog layout is required
            val btnClose = debugInfoDialog.findViewById<Button>(R.id.btn_close)
                    ?: throw NullPointerException("Missing required view with ID: " + debugInfoDialog.resources.getResourceName(R.id.btn_close))
            // Each lookup throws a NullPointerException naming the missing resource, so a layout
            // lacking any of the four views fails at once.
            val txtDebugInfo = debugInfoDialog.findViewById<TextView>(R.id.tv_debugInfo)
                    ?: throw NullPointerException("Missing required view with ID: " + debugInfoDialog.resources.getResourceName(R.id.tv_debugInfo))
            if (debugInfoDialog.findViewById<TextView>(R.id.tv_title) == null) {
                throw NullPointerException("Missing required view with ID: " + debugInfoDialog.resources.getResourceName(R.id.tv_title))
            }
            if (debugInfoDialog.findViewById<View>(R.id.v_line) == null) {
                throw NullPointerException("Missing required view with ID: " + debugInfoDialog.resources.getResourceName(R.id.v_line))
            }

            // ur_full defaults to null, so the username line shows whatever getString formats for
            // null when nothing is stored.
            val userName = AppStore.getInstance().getString("ur_full", null)
            val storedActivateCode = AppStore.getInstance().getString("activate_code", "")
            // Prefers the stored activate_code; for example, if activate_code is empty and
            // activate_name is stored, the name is shown instead.
            val displayActivateName = if (TextUtils.isEmpty(storedActivateCode)) AppStore.getInstance().getString("activate_name", "") else storedActivateCode
            // trimIndent removes the common leading indentation, leaving one left-aligned line per
            // item.
            val info = """
            ${getString(R.string.debug_username, userName)}
            ${getString(R.string.debug_version, CommonUtils.getAppVersion(this))}
            Build Number: 1186
            ${getString(R.string.debug_corpcode, displayActivateName)}
            ${getString(R.string.debug_os_version, Build.VERSION.SDK)}
            ${getString(R.string.debug_did, CommonUtils.getDeviceId(this))}
            """.trimIndent()

            txtDebugInfo.text = info
            txtDebugInfo.setOnLongClickListener(DebugInfoLongClickListener(this, info))

            // Tapping outside closes the dialog; the close button dismisses it through
            // DismissDialogListener.
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialog)
                    .setView(debugInfoDialog)
                    .create().apply {
                        setCanceledOnTouchOutside(true)
                        show()
                        // Width and a transparent background are applied after show(), once the
                        // dialog window exists; the width comes from 270 dp converted to pixels.
                        this.window!!.setLayout(DisplayUtils.dpToPx(TopGoApplication.instance, 270f), ViewGroup.LayoutParams.WRAP_CONTENT)
                        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    }

            // Wired after the builder chain because the listener needs the created dialog.
            btnClose.setOnClickListener(DismissDialogListener(alertDialog))
            true
        }

        // Assigned before the first observer delivery, which happens only once the activity is
        // started.
        aboutItems = arrayListOf()

        val privacyItem = AboutItemBean(AboutItemBean.ACTION_PRIVACY, getString(R.string.about_item_privacy))
        val protocolItem = AboutItemBean(AboutItemBean.ACTION_PROTOCOL, getString(R.string.about_item_protocol))
        val updateItem = AboutItemBean(AboutItemBean.ACTION_UPDATE, getString(R.string.about_item_update))
        val feedbackItem = AboutItemBean(AboutItemBean.ACTION_FEEDBACK, getString(R.string.about_item_feedback))
        val sdkItem = AboutItemBean(AboutItemBean.ACTION_SDK, getString(R.string.about_item_sdk))
        val appItem = AboutItemBean(AboutItemBean.ACTION_APP, getString(R.string.about_item_app))

        aboutAdapter = AboutAdapter().apply {
            listener = AboutItemClickListener(this@AboutActivity)
        }
        val localList = aboutItems
        localList?.let {
            it.add(updateItem)
            it.add(feedbackItem)
            // The two literals differ, so this test is false and the privacy and protocol entries
            // are always added.
            if ("xiaomi" == "nova") {
                //do nothing
            } else {
                it.add(privacyItem)
                it.add(protocolItem)
            }
            it.add(appItem)
            // Same constant test, so the SDK entry is always added last.
            if ("xiaomi" == "nova") {
                //do nothing
            } else {
                it.add(sdkItem)
            }

            aboutAdapter?.apply {
                this.items.clear()
                this.items.addAll(it)
                this.notifyDataSetChanged()
            }
        }

        // Attached after the adapter already holds the fixed entries, so the first layout shows
        // them.
        binding.listAbout.adapter = aboutAdapter

        // Both requests report only through the LiveData observers registered in getViewModel.
        aboutViewModel.checkUpdate()
        agreementViewModel.getAgreement()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and keep calling its handlers.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Priority 1 runs this before lower-priority subscribers, and cancelEventDelivery stops the
     * event from reaching them; EventBus allows cancelling only in POSTING mode.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun onInstallApk(event: InstallApkEvent) {
        EventBus.getDefault().cancelEventDelivery(event)
        CommonUtils.log("$simpleClassName")
        // POSTING runs on the poster's thread, so dialog and installer work is moved to the main
        // handler.
        MainHandler.handler.post(Runnable {
            progressDialog?.dismiss()

            val filePathName: String = event.filePath
            CommonUtils.log("$simpleClassName")
            try {
                apkInstaller = ApkInstaller(
                        this,
                        filePathName,
                        TopGoApplication.instance.getString(R.string.unknown_source_apk_install_text),
                        this.getString(R.string.unknown_source_apk_install_button))
                // Kept in a field so onActivityResult can call install again later.
                apkInstaller!!.install()
            } catch (e: Exception) {
                // A failure is only logged; the progress dialog has already been dismissed and no
                // error is shown.
                CommonUtils.logError("$simpleClassName", "[-] failed to install apk = $filePathName", e)
            }
        })
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun onUpgradeProgress(event: UpgradeProgressEvent) {
        EventBus.getDefault().cancelEventDelivery(event)
        CommonUtils.log("$simpleClassName")
        MainHandler.handler.post {
            // Passes the event's progress value through unchanged.
            progressDialog?.setProgress(event.progress)
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun onUpgradeFail(event: UpgradeFailEvent) {
        EventBus.getDefault().cancelEventDelivery(event)
        CommonUtils.log("$simpleClassName")

        // On failure the dialog is only dismissed; no message is shown from here.
        MainHandler.handler.post {
            progressDialog?.apply {
                this.dismiss()
            }
        }
    }
}
