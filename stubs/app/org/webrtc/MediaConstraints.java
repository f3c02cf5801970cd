// Stand-in for WebRTC's MediaConstraints (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Holds nothing.
package org.webrtc;

public class MediaConstraints {
}
