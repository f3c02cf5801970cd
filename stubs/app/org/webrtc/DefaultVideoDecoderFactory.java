// Stand-in for WebRTC's DefaultVideoDecoderFactory (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). No codecs.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {}
}
