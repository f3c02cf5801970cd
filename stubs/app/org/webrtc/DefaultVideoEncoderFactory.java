// Stand-in for WebRTC's DefaultVideoEncoderFactory (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). No codecs.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {}
}
