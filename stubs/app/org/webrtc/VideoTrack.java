// Stand-in for WebRTC's VideoTrack (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Each sink added gets a frame of this track at once.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    public VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        sink.onFrame(new VideoFrame(id()));
    }
}
