// Stand-in for WebRTC's VideoCapturer (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A camera that starts and stops capturing.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
