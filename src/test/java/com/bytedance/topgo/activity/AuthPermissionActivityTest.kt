/*
 * Opens AuthPermissionActivity, then grants location and refuses camera. Each result is fed back
 * to the activity by hand with the request code its row asked with. Each row's state is read from
 * its last child, which moves from textSet to textGranted only once the permission is actually
 * held.
 */
package com.bytedance.topgo.activity

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import com.bytedance.topgo.view.ItemLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission review: each row says whether its permission is granted and asks for it; a refusal opens the app's settings. */
@RunWith(RobolectricTestRunner::class)
class AuthPermissionActivityTest {
    /**
     * A row's state label is taken to be its last child, a TextView, whose text is compared with
     * the activity's textSet and textGranted.
     */
    private fun label(row: ItemLayout) = (row.getChildAt(row.childCount - 1) as TextView).text.toString()

    @Test
    fun grantLocationAndRefuseCamera() {
        val activity = Robolectric.buildActivity(AuthPermissionActivity::class.java).setup().get()
        val binding = activity.mBinding
        assertEquals(activity.textSet, label(binding.ilLocation))
        assertEquals(activity.textSet, label(binding.ilCamera))

        binding.ilLocation.performClick()
        // Location asks with request code 1104 and camera with 1100; each result below is
        // delivered with the matching code.
        assertEquals(1104, shadowOf(activity).lastRequestedPermission.requestCode)
        // The grant is recorded in the shadow application before the result arrives, so the row's
        // refresh finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(1104, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(activity.textGranted, label(binding.ilLocation))

        binding.ilCamera.performClick()
        assertEquals(1100, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(1100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial opens the app-details settings screen, and the camera row stays at textSet.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(activity.textSet, label(binding.ilCamera))
    }
}
