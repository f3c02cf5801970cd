// Stand-in for WebRTC's MediaStreamTrack (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A track with an id.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;

    public MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
