// Stand-in for WebRTC's CameraEnumerator (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Lists the device's cameras.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
