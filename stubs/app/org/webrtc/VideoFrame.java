// Stand-in for WebRTC's VideoFrame (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A frame carries the id of the track it came from.
package org.webrtc;

public class VideoFrame {
    public final String trackId;

    public VideoFrame(String trackId) {
        this.trackId = trackId;
    }
}
