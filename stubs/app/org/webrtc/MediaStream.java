// Stand-in for WebRTC's MediaStream (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). The tracks a remote peer sends.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public final List<AudioTrack> audioTracks = new ArrayList<>();
}
