// Stand-in for WebRTC's EglBase (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). No GL: a context object the renderers and codec factories share.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {}
}
