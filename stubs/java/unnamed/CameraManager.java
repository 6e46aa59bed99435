// Stands in for the scanner's camera driver (the camera is a device): it keeps the preview surface it is
// given and opens no camera, so the scanner's camera path runs without one; `camera` stays null.
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraManager {
    public static CameraManager instance;

    public final Context context;
    public Camera camera;
    public SurfaceHolder holder;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) {
        this.holder = holder;
    }
}
