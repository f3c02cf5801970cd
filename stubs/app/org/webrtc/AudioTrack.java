// Stand-in for WebRTC's AudioTrack (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A plain track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id);
    }
}
