// Stand-in for WebRTC's PeerConnection (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). Offers and answers name the local tracks (a=track:KIND ID); setting a remote description that names tracks hands the observer a remote stream with them; setting the local description gathers one host candidate. Callbacks come on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public static class IceServer {
        public final String uri;

        private IceServer(String uri) {
            this.uri = uri;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            private Builder(String uri) {
                this.uri = uri;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    private static final Pattern TRACK = Pattern.compile("a=track:(video|audio) (\\S+)");
    private final Observer observer;
    private final List<MediaStreamTrack> localTracks = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void addTrack(MediaStreamTrack track) {
        localTracks.add(track);
    }

    /**
     * Ignores the constraints and answers at once on the calling thread with only a=track lines;
     * WebRTC builds a full SDP and calls back on its signaling thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        sdpObserver.onSetSuccess();
        // Always one fixed loopback host candidate, sent at once; WebRTC gathers candidates from
        // the network and the ICE servers, which this stub ignores, asynchronously.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        remoteDescription = description;
        sdpObserver.onSetSuccess();
        MediaStream stream = new MediaStream();
        Matcher m = TRACK.matcher(description.description);
        while (m.find()) {
            if (m.group(1).equals("video")) stream.videoTracks.add(new VideoTrack(m.group(2)));
            else stream.audioTracks.add(new AudioTrack(m.group(2)));
        }
        if (!stream.videoTracks.isEmpty() || !stream.audioTracks.isEmpty()) observer.onAddStream(stream);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return !closed && remoteCandidates.add(candidate);
    }

    public void close() {
        closed = true;
    }

    private String describe() {
        StringBuilder sdp = new StringBuilder("v=0\r\n");
        for (MediaStreamTrack track : localTracks) {
            sdp.append("a=track:").append(track instanceof VideoTrack ? "video " : "audio ").append(track.id()).append("\r\n");
        }
        return sdp.toString();
    }
}
