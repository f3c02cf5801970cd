// Stand-in for WebRTC's Camera1Enumerator (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). The device has one front camera; its capturer records whether it is capturing, and how many capture at once (CAPTURING).
package org.webrtc;

import java.util.concurrent.atomic.AtomicInteger;

public class Camera1Enumerator implements CameraEnumerator {
    public static final String FRONT_CAMERA = "Camera 1, Facing front";
    /** How many capturers are capturing now. */
    public static final AtomicInteger CAPTURING = new AtomicInteger();

    public Camera1Enumerator(boolean captureToTexture) {}

    @Override
    public String[] getDeviceNames() {
        return new String[]{FRONT_CAMERA};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT_CAMERA.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        if (!FRONT_CAMERA.equals(deviceName)) return null;
        return new CameraVideoCapturer() {
            private boolean capturing;

            @Override
            public void startCapture(int width, int height, int framerate) {
                if (!capturing) CAPTURING.incrementAndGet();
                capturing = true;
            }

            @Override
            public void stopCapture() {
                if (capturing) CAPTURING.decrementAndGet();
                capturing = false;
            }

            @Override
            public void dispose() {}
        };
    }
}
