// Stand-in for WebRTC's VideoSource (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Fed by a capturer.
package org.webrtc;

public class VideoSource {
    public void dispose() {}
}
