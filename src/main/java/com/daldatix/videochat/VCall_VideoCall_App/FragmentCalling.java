package com.daldatix.videochat.VCall_VideoCall_App;

import androidx.fragment.app.Fragment;

import org.webrtc.AudioSource;
import org.webrtc.EglBase;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;

import java.util.List;

public class FragmentCalling extends Fragment {

    public interface CallingFragmentListener {
        PeerConnectionFactory getConnectionFactory();

        EglBase getEGLBase();

        List<PeerConnection.IceServer> getIceServers();

        VideoSource getVideoSource();

        AudioSource getAudioSource();

        void setRemoteUserName(String userName);

        String getLastRemoteUser();
    }

    private CallingFragmentListener listener;

    public void setListener(CallingFragmentListener listener) {
        this.listener = listener;
    }

    public void startSession() {
    }

    public void release() {
    }
}
