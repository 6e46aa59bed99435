/*
 * Holds the scanner screen's mutable state and serves as the preview surface's callback: the
 * camera driver opens once a surface exists. The decode callback keeps a field pointing back to
 * its handler.
 */
package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageButton
import com.bytedance.topgo.base.zxing.view.ViewfinderView
import java.util.Timer

/** The scanner screen's state: preview surface, flash, beep, and the album decoder that reports to [decodeCallback]. */
class ScannerHandler(val activity: Activity, val contentView: View, val decodeCallback: Callback) : SurfaceHolder.Callback {
    abstract class Callback {
        var scannerHandler: ScannerHandler? = null
        abstract fun onDecodeSucceeded(result: com.google.zxing.Result)
        abstract fun onDecodeFailed()
    }

    var flashButton: ImageButton? = null
    var flashOn = false
    /**
     * Flips flashOn first so that the torch and the button's selected state both follow the new
     * value.
     */
    val flashClickListener = View.OnClickListener {
        flashOn = !flashOn
        CameraUtils.setTorch(flashOn)
        flashButton?.isSelected = flashOn
    }
    var viewfinderView: ViewfinderView? = null
    var hasSurface = false
    lateinit var idleTimer: InactivityTimer
    var inactivityTimer: Timer? = null
    var playBeep = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Rewinds the player after each play so the next start begins from the beginning.
     */
    val beepCompletionListener = MediaPlayer.OnCompletionListener { it.seekTo(0) }
    var resumed = false
    var albumHandler: AlbumDecodeHandler? = null

    fun initCamera(holder: SurfaceHolder) = CameraManager.instance.openDriver(holder)

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Keeps the driver from opening twice if a second surfaceCreated arrives before
        // surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }
}
