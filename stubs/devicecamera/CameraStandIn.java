/*
 * Stand-in for the device camera (no camera here): the picture held in front of the lens is what
 * every preview frame shows; null while nothing is in view.
 */
package devicecamera;

import android.graphics.Bitmap;

public final class CameraStandIn {

    private static volatile Bitmap scene;

    private CameraStandIn() {
    }

    /** Holds a picture in front of the lens (null takes it away). */
    public static void show(Bitmap picture) {
        scene = picture;
    }

    /** The current preview frame. */
    public static Bitmap captureFrame() {
        return scene;
    }
}
