/*
 * Runs as a started, unbound foreground service that shows a notification titled with the
 * mirroring string and the app icon, on a channel whose id is the package name. From Android Q on,
 * it declares the media-projection type when entering the foreground, as that level requires for
 * screen capture.
 */
package com.bytedance.topgo.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.nova.novalink.R

/** The foreground service that screen capture needs while casting (channel: the package name). */
class ProjectionService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification: Notification = NotificationCompat.Builder(this, packageName)
            .setContentTitle(getString(R.string.cast_on_mirror))
            .setSmallIcon(applicationInfo.icon)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(1001, notification)
        }
        // Not recreated by the system if it is killed.
        return START_NOT_STICKY
    }
}
