/*
 * Runs a swipeable call screen whose pages are calling fragments, all sharing one set of WebRTC
 * objects built on create: a factory, an EGL context, a camera video source, a microphone audio
 * source and a STUN server list. Fragments get these through the CallingFragmentListener methods
 * and never create their own. When the selected page changes, the fragment being left is released
 * and the new page's fragment starts its session. The activity also remembers the last remote user
 * name across pages, and it provides the camera picker and preview size constants that
 * CameraActivity reuses.
 */
package com.daldatix.videochat.VCall_VideoCall_App;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.daldatix.videochat.R;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

/**
 * Owns every shared media object and disposes all of them in onDestroy; fragments only borrow
 * them.
 */
public class MatchActivity extends AppCompatActivity implements FragmentCalling.CallingFragmentListener {

    private final String TAG = "MatchingActivity";
    private PeerConnectionFactory peerConnectionFactory;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private AudioSource audioSource;
    private EglBase rootEglBase;
    /**
     * Filled once by setIceServers; every fragment receives this same list.
     */
    private List<PeerConnection.IceServer> peerIceServers = new ArrayList<PeerConnection.IceServer>();
    /**
     * Starts empty; fragments write it with setRemoteUserName and read it back with
     * getLastRemoteUser.
     */
    private String lastConnectedUser = "";
    /**
     * Capture settings of 1024x720 at 30 fps, also used by CameraActivity's preview.
     */
    public static final int PREVIEW_WIDTH = 1024;
    public static final int PREVIEW_HEIGHT = 720;
    public static final int PREVIEW_FPS = 30;
    private String userName;
    private String userGender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_match);

        userName = getIntent().getStringExtra("userName");
        // The key is spelled "userGnder" to match the extra put by CameraActivity.
        userGender = getIntent().getStringExtra("userGnder");
        CallingSwipePager viewPager = findViewById(R.id.match_preview_viewpager);

        initRTC();
        boolean status = initMediaSource();
        // On failure the pager never gets an adapter, so no calling page appears; onDestroy still
        // disposes whatever was created.
        if(!status){
            Toast.makeText(this,"Can't initiate media source (Camera/Mic)",Toast.LENGTH_LONG).show();
            return;
        }
        // Must run before the adapter is set, since fragments may ask for the server list as soon
        // as they start.
        setIceServers();

        viewPager.setOffscreenPageLimit(1);   // keep one page loaded on each side

        final CallingPagerAdapter adapter = new CallingPagerAdapter(getSupportFragmentManager(), MatchActivity.this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The page on screen before this selection, so a swipe either way releases the page left.
            private int shownPosition = viewPager.getCurrentItem();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the page already shown does not release it.
                if(shownPosition != position) {
                    // release previous fragment
                    FragmentCalling oldFragment = (FragmentCalling) adapter.getRegisteredFragment(shownPosition);
                    if(oldFragment != null)
                        oldFragment.release();
                }
                shownPosition = position;
                // Looks up the fragment first in the adapter's own map, then among fragments
                // restored by the manager.
                FragmentCalling fragment = (FragmentCalling) adapter.getRegisteredFragment(position);
                fragment.startSession();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    }

    /**
     * Builds the single factory that all pages share for the lifetime of the activity.
     */
    private void initRTC(){
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableVideoHwAcceleration(true)
                .createInitializationOptions());
        this.rootEglBase = EglBase.create();

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                rootEglBase.getEglBaseContext(), /* enableIntelVp8Encoder */true, /* enableH264HighProfile */true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());

        peerConnectionFactory = new PeerConnectionFactory(options, defaultVideoEncoderFactory, defaultVideoDecoderFactory);
    }

    /**
     * Camera capture starts here, before any page exists, so every fragment gets an already
     * running video source. The audio source uses empty constraints. Returns false when either
     * source cannot be made.
     */
    private boolean initMediaSource(){
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if(videoCapturer == null){
            Log.d(TAG, "Camera capturer is null");
            return false;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        videoCapturer.startCapture(PREVIEW_WIDTH,PREVIEW_HEIGHT,PREVIEW_FPS);

        MediaConstraints audioConstraint = new MediaConstraints();
        audioSource = peerConnectionFactory.createAudioSource(audioConstraint);
        if(audioSource == null){
            Log.d(TAG, "Audio capturer is null");
            return false;
        }
        return true;
    }
    /**
     * The list holds a single STUN entry and no other server.
     */
    private void setIceServers(){
        PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
        peerIceServers.add(stunServer);
    }

    // Interface methods for FragmentCalling
    @Override
    public PeerConnectionFactory getConnectionFactory() {
        return peerConnectionFactory;
    }
    @Override
    public EglBase getEGLBase() {
        return rootEglBase;
    }
    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        return peerIceServers;
    }
    @Override
    public VideoSource getVideoSource() {
        return videoSource;
    }
    @Override
    public AudioSource getAudioSource() {
        return audioSource;
    }
    @Override
    public void setRemoteUserName(String userName) {
        lastConnectedUser = userName;
    }
    @Override
    public String getLastRemoteUser() {
        return lastConnectedUser;
    }

    /**
     * Releases in dependency order: capture stops before the capturer is disposed, both sources go
     * before the factory that made them, and the EGL context is released last, after the codecs
     * built on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(videoSource != null)
            videoSource.dispose();
        if(audioSource != null)
            audioSource.dispose();
        if(peerConnectionFactory != null)
            peerConnectionFactory.dispose();
        if(rootEglBase != null)
            rootEglBase.release();
    }

    /**
     * Makes two passes over the devices, front-facing first and then the rest, and returns the
     * first capturer that is created; returns null when there are no devices or every attempt
     * fails. With devices "0" (back) and "1" (front), the first pass returns "1"'s capturer and
     * "0" is never tried.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // Try to find front facing camera
        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }
    @Override
    public void onBackPressed() {
        // Ends this activity, returning to whichever screen started it.
        this.finish();
    }

    /**
     * Reports an effectively endless number of pages, each a new FragmentCalling, and keeps a
     * position-to-fragment map so the page listener can reach the live fragments.
     */
    public class CallingPagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        private FragmentCalling.CallingFragmentListener fragmentListener;
        private CallingPagerAdapter(FragmentManager fm, FragmentCalling.CallingFragmentListener listener) {
            super(fm);
            fragmentListener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            FragmentCalling fragment= new FragmentCalling();
            fragment.setListener(fragmentListener);
            Bundle args = new Bundle();
            // Only page 0 is marked as the first page.
            args.putBoolean("isFirst", position == 0);
            args.putString("userName",userName);
            args.putString("userGnder",userGender);
            fragment.setArguments(args);
            // Recorded so getRegisteredFragment can find the page without going through the
            // fragment manager.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // An effectively endless count, so the user can keep swiping forward.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Unlike the base adapter, which only detaches a page, this removes the fragment, so
            // pages beyond the off-screen limit are destroyed rather than kept.
            Fragment fragment = (Fragment) object;
            FragmentManager manager = fragment.getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
            // Keeps the map limited to pages that currently exist.
            registeredFragments.remove(position);
        }

        public Fragment getRegisteredFragment(int position) {
            Fragment fragment = registeredFragments.get(position);
            // Pages the system restored after a recreate were not made by getItem; the manager
            // holds them under the pager's tag.
            return fragment != null ? fragment : getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.match_preview_viewpager + ":" + position);
        }
    }
}
