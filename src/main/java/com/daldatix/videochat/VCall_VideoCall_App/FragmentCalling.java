/*
 * Each page runs one call. startSession opens a socket and emits findMatch once it connects. Every
 * server event is handed to the main thread through onMain. There, matched builds the
 * PeerConnection and, only when the server names this side the initiator, sends an offer; the
 * other side answers in remoteDescription, and candidates travel both ways through the same
 * socket. The started and released flags make startSession and release run at most once, and they
 * stop events queued before release from touching a torn-down page.
 */
package com.daldatix.videochat.VCall_VideoCall_App;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.List;

/**
 * One page of MatchActivity: one call with one stranger. A session asks the server for a match
 * over socket.io, then runs the call through a PeerConnection made from the listener's factory and
 * sources; the server relays offer, answer and candidates. Arguments: isFirst, userName, userGnder.
 */
public class FragmentCalling extends Fragment {

    /**
     * What every page takes from the activity that hosts the pager.
     */
    public interface CallingFragmentListener {
        PeerConnectionFactory getConnectionFactory();

        EglBase getEGLBase();

        List<PeerConnection.IceServer> getIceServers();

        VideoSource getVideoSource();

        AudioSource getAudioSource();

        void setRemoteUserName(String userName);

        String getLastRemoteUser();
    }

    /**
     * Set by setListener or, failing that, in onAttach; the factory, EGL context, ICE servers,
     * sources and last-partner name all come from it.
     */
    private CallingFragmentListener listener;
    /**
     * Socket and WebRTC callbacks arrive off the main thread; views and the connection are only
     * touched in runnables posted here.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private SurfaceViewRenderer localRenderer, remoteRenderer;
    private TextView txtStatus, txtRemoteName;
    private Socket socket;
    private PeerConnection peerConnection;
    /**
     * started blocks a second session when startSession is reached twice, for example from
     * onViewCreated and from a page selection; released also blocks any later start.
     */
    private boolean started, released;

    public void setListener(CallingFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the system restores after a recreate gets no setListener call: its host listens.
        if (listener == null) {
            // A host that does not implement CallingFragmentListener makes this cast throw
            // ClassCastException.
            listener = (CallingFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calling, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localRenderer = view.findViewById(R.id.local_renderer);
        remoteRenderer = view.findViewById(R.id.remote_renderer);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtRemoteName = view.findViewById(R.id.txtRemoteName);
        // Both renderers need the shared EGL context before any video track can draw into them;
        // the local view is mirrored.
        localRenderer.init(listener.getEGLBase().getEglBaseContext(), null);
        localRenderer.setMirror(true);
        remoteRenderer.init(listener.getEGLBase().getEglBaseContext(), null);
        // The pager never selects its first page, so page 0 starts by itself.
        if (getArguments().getBoolean("isFirst")) {
            startSession();
        }
    }

    /**
     * Connects and asks for a stranger who is neither this user nor the last one met.
     */
    public void startSession() {
        if (started || released) {
            return;
        }
        started = true;
        txtStatus.setText("Searching for someone...");
        socket = CommonClass.newSocket();
        socket.on(Socket.EVENT_CONNECT, args -> {
            JSONObject find = new JSONObject();
            try {
                find.put("userName", getArguments().getString("userName"));
                find.put("gender", getArguments().getString("userGnder"));
                find.put("lastUser", listener.getLastRemoteUser());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            socket.emit("findMatch", find);
        });
        socket.on("matched", args -> onMain(() -> matched((JSONObject) args[0])));
        socket.on("offer", args -> onMain(() -> remoteDescription((JSONObject) args[0], true)));
        socket.on("answer", args -> onMain(() -> remoteDescription((JSONObject) args[0], false)));
        socket.on("candidate", args -> onMain(() -> {
            JSONObject c = (JSONObject) args[0];
            // Candidates that arrive before matched has built the connection, or after it was
            // closed, are dropped.
            if (peerConnection != null) {
                peerConnection.addIceCandidate(new IceCandidate(c.optString("sdpMid"), c.optInt("sdpMLineIndex"), c.optString("candidate")));
            }
        }));
        socket.on("peerLeft", args -> onMain(() -> {
            // The socket stays open and started stays true, so this page cannot search again; the
            // user has to swipe to a new page.
            closeConnection();
            txtStatus.setText("The stranger left. Swipe for someone new.");
        }));
        socket.connect();
    }

    /**
     * released is checked when the runnable runs, not when it is posted, so an event queued just
     * before release is dropped.
     */
    private void onMain(Runnable action) {
        main.post(() -> {
            if (!released) {
                action.run();
            }
        });
    }

    private void matched(JSONObject match) {
        String remoteUser = match.optString("remoteUser");
        // The host keeps this name, and the next page sends it as lastUser so the server does not
        // pair the same two users again.
        listener.setRemoteUserName(remoteUser);
        txtRemoteName.setText(match.optString("nickname") + ", " + match.optString("gender"));
        txtStatus.setText("Connecting...");

        PeerConnectionFactory factory = listener.getConnectionFactory();
        // Observer callbacks come on WebRTC's threads: candidates are emitted straight from there,
        // while the remote stream is passed to the main thread before it touches views.
        peerConnection = factory.createPeerConnection(listener.getIceServers(), new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                JSONObject c = new JSONObject();
                try {
                    c.put("sdpMid", candidate.sdpMid);
                    c.put("sdpMLineIndex", candidate.sdpMLineIndex);
                    c.put("candidate", candidate.sdp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent in the same sdpMid, sdpMLineIndex, candidate shape that the candidate
                // handler reads on the other side.
                socket.emit("candidate", c);
            }

            @Override
            public void onAddStream(MediaStream stream) {
                onMain(() -> {
                    if (!stream.videoTracks.isEmpty()) {
                        // Only the first video track is drawn; audio needs no sink.
                        stream.videoTracks.get(0).addSink(remoteRenderer);
                    }
                    txtStatus.setText("");
                });
            }
        });
        String user = getArguments().getString("userName");
        // Track ids carry the user name, for example user "1" gives "video-1" and "audio-1"; the
        // other side's remote renderer then shows that id.
        VideoTrack videoTrack = factory.createVideoTrack("video-" + user, listener.getVideoSource());
        videoTrack.addSink(localRenderer);
        // Both tracks are added before any offer is made, so the offer describes them.
        peerConnection.addTrack(videoTrack);
        peerConnection.addTrack(factory.createAudioTrack("audio-" + user, listener.getAudioSource()));
        // Only the side the server marks as initiator makes an offer; the other waits for the
        // "offer" event and answers, so the two sides never both offer.
        if (match.optBoolean("initiator")) {
            peerConnection.createOffer(new Sdp() {
                @Override
                public void onCreateSuccess(SessionDescription description) {
                    sendLocal(description);
                }
            }, new MediaConstraints());
        }
    }

    private void remoteDescription(JSONObject sdp, boolean isOffer) {
        if (peerConnection == null) {
            return;
        }
        // The type comes from the message's own "type" field, while isOffer comes from which event
        // delivered it; only an offer leads to an answer.
        peerConnection.setRemoteDescription(new Sdp(), new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(sdp.optString("type")), sdp.optString("sdp")));
        if (isOffer) {
            peerConnection.createAnswer(new Sdp() {
                @Override
                public void onCreateSuccess(SessionDescription description) {
                    sendLocal(description);
                }
            }, new MediaConstraints());
        }
    }

    /**
     * Stores the description locally, then relays it: an OFFER goes out as "offer", and any other
     * type as "answer".
     */
    private void sendLocal(SessionDescription description) {
        peerConnection.setLocalDescription(new Sdp(), description);
        JSONObject sdp = new JSONObject();
        try {
            sdp.put("type", description.type.canonicalForm());
            sdp.put("sdp", description.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit(description.type == SessionDescription.Type.OFFER ? "offer" : "answer", sdp);
    }

    /**
     * Nulling the field makes later offer, answer and candidate events find no connection and
     * return.
     */
    private void closeConnection() {
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection = null;
        }
    }

    /**
     * Ends this page's call: leaves the match, closes the connection, disconnects and frees the
     * renderers. The page cannot be started again.
     */
    public void release() {
        // onDestroyView and the host may both call this; the second call returns here.
        if (released) {
            return;
        }
        released = true;
        if (socket != null) {
            // "leave" is sent before off() removes every handler and the socket disconnects, so
            // the server hears it and no further event is posted.
            socket.emit("leave", new JSONObject());
            socket.off();
            socket.disconnect();
        }
        closeConnection();
        // The renderers are null when the view was never created; both are set together in
        // onViewCreated.
        if (localRenderer != null) {
            localRenderer.release();
            remoteRenderer.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the pager destroys a page's view, that page's call ends with it.
        release();
    }

    /**
     * An observer for the steps whose outcome needs no answer.
     */
    private static class Sdp implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription description) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
        }
    }
}
