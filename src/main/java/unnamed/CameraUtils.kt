package unnamed

import android.hardware.Camera

object CameraUtils {
    /** Turns the open camera's flash on as a torch, or off. */
    @JvmStatic
    fun setTorch(on: Boolean) {
        val camera = CameraManager.instance?.camera ?: return
        val parameters = camera.parameters
        parameters.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        camera.parameters = parameters
    }
}
