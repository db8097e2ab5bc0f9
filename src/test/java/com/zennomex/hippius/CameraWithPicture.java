package com.zennomex.hippius;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for tests: Robolectric's camera, whose shutter hands over the JPEG in
 * {@link #picture} (Robolectric's own gives an empty one).
 */
@Implements(Camera.class)
public class CameraWithPicture extends ShadowCamera {
    static byte[] picture = new byte[0];

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, null);
        }
    }
}
