// Stand-in for WebRTC's RendererCommon (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). The renderer events type.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
