/*
 * Shows the location and camera permission rows, labels each one as granted or not, and sends taps
 * either to a runtime permission request or to a system settings page. initView sets up the labels
 * and listeners once, and onRestart reads the grants again because the user may have changed them
 * in settings while away. Results arrive in onRequestPermissionsResult, keyed by the request codes
 * that handlePermissionClick passes, and a denial leads to openPermissionSettings. That method
 * picks a settings screen by Build.MANUFACTURER and falls back to the generic app details page
 * when the manufacturer's screen cannot be started.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import com.bytedance.topgo.base.BaseActivity
import com.nova.novalink.R
import unnamed.ActivityPermissionBinding
import unnamed.CommonUtils
import unnamed.PermissionPageManager
import unnamed.PermissionUtils

class AuthPermissionActivity : BaseActivity() {
    /**
     * These labels are loaded in initView, so onRequestPermissionsResult and onRestart depend on
     * onCreate having run first, or the lateinit access throws.
     */
    lateinit var textGranted: String
    lateinit var textSet: String
    lateinit var mBinding: ActivityPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        // The binding must be assigned before initView, because the labels and click listeners are
        // set on its rows.
        mBinding = ActivityPermissionBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        initToolbar(getString(R.string.authorize_title), false)
        initView()
    }

    private fun initView() {

        textGranted = getString(R.string.authorize_permission_button_text_granted)
        textSet = getString(R.string.authorize_permission_button_text_set)

        // These labels show the state at creation only; onRestart refreshes them later.
        val isLocationGranted = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val isCameraGranted = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)

        mBinding.ilLocation.setRightText(if (isLocationGranted) textGranted else textSet)
        mBinding.ilCamera.setRightText(if (isCameraGranted) textGranted else textSet)

        mBinding.ilLocation.setOnClickListener {
            handlePermissionClick(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        mBinding.ilCamera.setOnClickListener {
            handlePermissionClick(Manifest.permission.CAMERA)
        }
    }

    /**
     * A granted row opens the settings page, where the user can change the grant. A row without
     * the grant starts a runtime request whose code, 1104 or 1100, picks the matching branch in
     * onRequestPermissionsResult.
     */
    private fun handlePermissionClick(permission: String) {
        if (PermissionUtils.hasPermission(this, permission)) {
            openPermissionSettings()
        } else {
            // Only the two permissions wired in initView are matched; any other string does
            // nothing.
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    PermissionUtils.requestPermission(this, 1104, null, false)
                }
                Manifest.permission.CAMERA -> {
                    PermissionUtils.callback = null
                    PermissionUtils.rationaleShown = PermissionUtils.rationaleShown
                    PermissionUtils.requestSinglePermission(this, Manifest.permission.CAMERA, 1100, null)
                }
            }
        }
    }

    /**
     * Only grantResults[0] is checked. An empty array, as happens when the request is interrupted,
     * counts as a denial and opens the settings page.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1104 -> {
                 if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                      mBinding.ilLocation.setRightText(textGranted)
                 } else {
                     openPermissionSettings()
                 }
            }
            1100 -> {
                 if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                      mBinding.ilCamera.setRightText(textGranted)
                 } else {
                     openPermissionSettings()
                 }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * onRestart runs when the user comes back to a stopped screen, for example from the settings
     * page opened here, so the grants are read again.
     */
    override fun onRestart() {
        super.onRestart()
        val isLocationGranted = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val isCameraGranted = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)

        mBinding.ilLocation.setRightText(if (isLocationGranted) textGranted else textSet)
        mBinding.ilCamera.setRightText(if (isCameraGranted) textGranted else textSet)
    }

    /**
     * Each manufacturer branch catches its own failure, such as a missing target activity, and
     * falls back to openAppDetails. The outer catch covers branches without their own catch, like
     * the Xiaomi call, and a fallback that itself throws.
     */
    fun openPermissionSettings() {
        val permissionPageManager = PermissionPageManager(this)
        val manufacturer: String = Build.MANUFACTURER
        CommonUtils.logDebug("PermissionPageManager")
        // Vendor-specific permission pages; falls back to the app details page on failure
        try {
            // Matching is exact and case-sensitive, so a manufacturer string with different casing
            // goes to the else branch.
            when (manufacturer) {
                "HUAWEI" -> {
                    try {
                        // The explicit component set below decides which activity starts; the
                        // action string does not affect the match once a component is set.
                        val intent: Intent = Intent(permissionPageManager.packageName)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val comp: ComponentName = ComponentName(
                            "com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"
                        )
                        intent.setComponent(comp)
                        permissionPageManager.activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "vivo" -> {
                    try {
                        permissionPageManager.openVendorPage("com.bairenkeji.icaller")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "OPPO" -> {
                    try {
                        permissionPageManager.openVendorPage("com.coloros.safecenter")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "Coolpad" -> {
                    try {
                        permissionPageManager.openVendorPage("com.yulong.android.security:remote")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "Meizu" -> {
                    try {
                        val intent: Intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The target screen is told which app to show through the "packageName"
                        // extra.
                        intent.putExtra("packageName", permissionPageManager.packageName)
                        permissionPageManager.activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "Xiaomi" -> permissionPageManager.openXiaomiPage()
                "samsung" -> {
                    try {
                        permissionPageManager.openAppDetails()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                "Sony" -> {
                    try {
                        val intent: Intent = Intent(permissionPageManager.packageName)
                        val comp: ComponentName = ComponentName(
                            "com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"
                        )
                        intent.setComponent(comp)
                        permissionPageManager.activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                "LG" -> {
                    try {
                        val intent = Intent(permissionPageManager.packageName)
                        val comp = ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$AccessLockSummaryActivity"
                        )
                        intent.component = comp
                        permissionPageManager.activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        permissionPageManager.openAppDetails()
                    }
                }

                else -> permissionPageManager.openAppDetails()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
