/*
 * Checks under Robolectric that a broadcast naming camera "1" sets that camera's torch opposite to
 * the state its torch callback reports, ignores reports for camera "0", and leaves no torch
 * callback registered at the end.
 */
package com.evravia.apps.dorch.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToggleTorchReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        // The explicit target plus idling the main looper makes the receiver's onReceive run
        // before send returns.
        context.sendBroadcast(intent.setClass(context, ToggleTorchReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastFlipsOnlyTheTorchOfItsCamera() {
        ShadowCameraManager cameras = shadowOf(context.getSystemService(CameraManager.class));
        cameras.addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Registered torch callbacks sit in a static shadow set, read by reflection so the test
        // can invoke them directly.
        Set<CameraManager.TorchCallback> callbacks =
                ReflectionHelpers.getStaticField(ShadowCameraManager.class, "torchCallbacks");
        // The extra keyed by the receiver's class name carries the camera id.
        Intent toCameraOne = new Intent().putExtra(ToggleTorchReceiver.class.getName(), "1");
        for (boolean enabled : new boolean[] {false, true}) {
            send(toCameraOne);
            // Report torch states as the camera service does.
            callbacks.iterator().next().onTorchModeChanged("0", false);
            callbacks.iterator().next().onTorchModeChanged("1", enabled);
            // A report of false must leave the torch on, and true must leave it off.
            assertEquals(!enabled, cameras.getTorchMode("1"));
        }
        send(toCameraOne);
        // After an unavailable report and a broadcast without a camera id, no callback may remain.
        callbacks.iterator().next().onTorchModeUnavailable("1");
        send(new Intent());
        assertEquals(0, callbacks.size());
    }
}
