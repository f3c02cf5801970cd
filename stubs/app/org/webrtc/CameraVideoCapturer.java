// Stand-in for WebRTC's CameraVideoCapturer (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A camera capturer.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }
}
