// Stand-in for WebRTC's VideoTrack (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Each sink added gets a frame of this track at once.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    public VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
        sink.onFrame(new VideoFrame(id()));
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
