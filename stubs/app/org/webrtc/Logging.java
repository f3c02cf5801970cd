// Stand-in for WebRTC's Logging (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Writes to the Android log.
package org.webrtc;

public class Logging {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
