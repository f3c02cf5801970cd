// Stand-in for WebRTC's VideoSink (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Receives the frames of a video track.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
