/*
 * Starts ProjectionService when created and tears down the screen projection on release. On API 26
 * and later the service is started as a foreground service and stopped again in release; on older
 * versions it is started normally and release does not stop it. mediaProjection is not set in this
 * class, so a caller must assign it for release to stop it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.byted.cast.mediacommon.utils.Logger
import com.bytedance.topgo.service.ProjectionService

class VirtualDisplayManager(var context: Context) {
        var projectionManager: MediaProjectionManager
        var mediaProjection: MediaProjection? = null
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun release() {
            CommonUtils.logInfo("VirtualDisplayManager", "release")
            // Read once so both version checks below use the same value.
            val sdk_int = Build.VERSION.SDK_INT
            CommonUtils.logInfo("VirtualDisplayManager", "tearDownMediaProjection")
            if (mediaProjection != null) {
                // Stopped and nulled, so a second release call skips this step.
                mediaProjection!!.stop()
                mediaProjection = null
            }
            if (sdk_int >= Build.VERSION_CODES.O) {
                context.stopService(Intent(context, ProjectionService::class.java))
            }
        }

        /**
         * Runs on construction: the projection manager is fetched and the service start is
         * attempted in one step.
         */
        init {
            val sdk_int = Build.VERSION.SDK_INT
            projectionManager =
                    context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            try {
                CommonUtils.logInfo("VirtualDisplayManager", "start ProjectionService")
                val intent = Intent(context, ProjectionService::class.java)
                if (sdk_int >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e("VirtualDisplayManager", "startService ProjectionService ERORR $e")
            }
        }
    }
