// Stand-in for WebRTC's MediaStreamTrack (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A track with an id, which can be disposed.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private boolean disposed;

    public MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
