// Stand-in for WebRTC's SdpObserver (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Told when a description is made or set.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription description);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
