// Stand-in for WebRTC's AudioSource (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). The microphone source.
package org.webrtc;

public class AudioSource {
    public void dispose() {}
}
