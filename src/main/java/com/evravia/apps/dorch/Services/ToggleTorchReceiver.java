/*
 * Flips a camera's torch when a broadcast carries that camera's id in an extra keyed by this
 * receiver's class name. It registers a torch callback, waits for the report for that camera, then
 * unregisters and sets the opposite mode; if the torch is reported unavailable, it only
 * unregisters.
 */
package com.evravia.apps.dorch.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class ToggleTorchReceiver extends BroadcastReceiver {

    private String cameraId;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Kept in a field so the anonymous callback can compare against it, since its own
        // parameter shadows the name.
        cameraId = intent.getStringExtra(ToggleTorchReceiver.class.getName());
        if (cameraId == null) {
            return;
        }
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The callback reports the current torch state on registration; use it once to flip that state.
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public final void onTorchModeChanged(final String cameraId, final boolean enabled) {
                super.onTorchModeChanged(cameraId, enabled);
                // The callback hears about every camera, so reports for other ids are ignored.
                if (cameraId.equals(ToggleTorchReceiver.this.cameraId)) {
                    try {
                        // Unregistering first keeps the mode change made next from reaching this
                        // callback and being flipped back again.
                        cameraManager.unregisterTorchCallback(this);
                        cameraManager.setTorchMode(cameraId, !enabled);
                    } catch (final CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onTorchModeUnavailable(final String cameraId) {
                super.onTorchModeUnavailable(cameraId);
                if (cameraId.equals(ToggleTorchReceiver.this.cameraId)) {
                    cameraManager.unregisterTorchCallback(this);
                }
            }
        }, null);
    }
}
