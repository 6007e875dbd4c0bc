/*
 * Turns the camera torch on by opening the camera with torch flash mode and a running preview, and
 * off by stopping the preview and releasing the camera. The opened Camera is kept in a static
 * field, so an off call works only on the instance left by an earlier on call. Any exception is
 * printed and reported as false.
 */
package cn.gardario.voizard.contact;

import android.content.Context;
import android.hardware.Camera;

public class CameraFlashlight {
    public static final String TAG = "CameraFlashlight";
    private static Camera camera;

    public static boolean setTorchEnabled(Context context, boolean torch) {
        boolean isOperationSucceeded = true;
        try {
            if (torch) {
                camera = Camera.open();
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    camera.startPreview();
                } catch (RuntimeException e) {
                    // The camera opened here is freed for other users when the torch fails.
                    camera.release();
                    // Rethrowing hands the failure to the outer catch, which turns it into a false
                    // result.
                    throw e;
                }
            } else {
                // Relies on camera still holding the instance opened by the earlier on call.
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOperationSucceeded = false;
        }
        return isOperationSucceeded;
    }
}
