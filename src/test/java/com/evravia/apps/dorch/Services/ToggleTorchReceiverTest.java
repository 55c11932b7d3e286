package com.evravia.apps.dorch.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

@RunWith(RobolectricTestRunner.class)
public class ToggleTorchReceiverTest {

    @Test
    public void broadcastFlipsOnlyTheTorchOfItsCamera() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        final ShadowCameraManager cameras = shadowOf(cameraManager);
        final String[] ids = {"0", "1"};
        for (final String id : ids) {
            cameras.addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
            cameraManager.setTorchMode(id, id.equals("0"));
        }
        for (final boolean expected : new boolean[] {true, false}) {
            context.sendBroadcast(new Intent(context, ToggleTorchReceiver.class)
                    .putExtra(ToggleTorchReceiver.class.getName(), "1"));
            shadowOf(Looper.getMainLooper()).idle();
            // The camera service reports each torch's state to a new callback.
            for (final String id : ids) {
                cameraManager.setTorchMode(id, cameras.getTorchMode(id));
            }
            assertEquals(expected, cameras.getTorchMode("1"));
            assertEquals(true, cameras.getTorchMode("0"));
        }
    }
}
