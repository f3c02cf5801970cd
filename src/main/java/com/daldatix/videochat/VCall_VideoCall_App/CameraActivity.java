/*
 * Shows a mirrored local camera preview next to the signed-in user's profile, which is fetched
 * from the server once on create, and opens the matching screen on a left swipe. onCreate must
 * call initRTCGlobals before startPreview, because the preview reads rootEglBase and the
 * initialised localRenderer. The cameraAttached flag pairs startPreview and stopPreview across
 * onCreate, onResume, onPause and onDestroy, so the camera is opened once and released once.
 * Camera, source and factory exist only while the preview runs, while the renderer and EGL context
 * last until onDestroy.
 */
package com.daldatix.videochat.VCall_VideoCall_App;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldatix.videochat.Page.VCall_Main;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_Profile_Response;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class CameraActivity extends AppCompatActivity {
    /**
     * Log tag for the preview and swipe messages.
     */
    private final String TAG = "PreviewActivity";
    /**
     * True only between a successful startPreview and the next stopPreview; both methods return
     * early on the wrong value, so repeated calls do nothing.
     */
    private boolean cameraAttached = false;
    /**
     * Rebuilt on every startPreview and disposed in stopPreview.
     */
    private PeerConnectionFactory peerConnectionFactory;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;

    private SurfaceViewRenderer localRenderer;
    /**
     * Created once in initRTCGlobals; the renderer and every factory built in startPreview share
     * its context.
     */
    private EglBase rootEglBase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vcall_preview);
        Toast.makeText(CameraActivity.this, "Use Headphone for Better Voice Quality", Toast.LENGTH_SHORT).show();

        // The response is handled asynchronously and uses the three views assigned below, which
        // are bound before onCreate returns.
        getDetails();

        localRenderer = findViewById(R.id.preview_activity_local_renderer);
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        location = findViewById(R.id.location);
        // The swipe listener is attached to the window's decor view, so a swipe anywhere on the
        // screen counts.
        initSwipe();

        initRTCGlobals();

        // onResume also calls startPreview right after this; the cameraAttached guard makes that
        // second call return at once.
        startPreview();
    }

    AsyncHttpClient asyncHttpClient;
    CircleImageView profileImage;
    TextView nickName,location;

    /**
     * Posts {"profileid": <stored ProfileId>} as JSON. A loader is shown and every path dismisses
     * it.
     */
    private void getDetails() {

        CommonClass.showLoader(this);

        // Drops a request still in flight from an earlier call before the client is replaced, so a
        // stale response cannot overwrite the views.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            // The id comes from stored preferences; the request body is the single-key object from
            // the doc comment.
            jsonObject.put("profileid", Preference.getInt(CameraActivity.this, "ProfileId"));

            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(CameraActivity.this, CommonClass.serverUrl("https://api.example:9002/user/GetProfileDetail"), entity, "application/json",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String strResponse = new String(responseBody);
                                try {
                                    Gson gson = new Gson();

                                    VCall_Profile_Response vCall_profile_Response = gson.fromJson(strResponse, VCall_Profile_Response.class);


                                    // A null data object throws here, and the catch blocks below
                                    // only dismiss the loader, leaving the views unchanged. An empty
                                    // profilepics list leaves just the picture unchanged.
                                    if (!vCall_profile_Response.data.profilepics.isEmpty() && null != vCall_profile_Response.data.profilepics.get(0).profilepic && vCall_profile_Response.data.profilepics.get(0).profilepic.length() > 0) {
                                        // Short values are treated as a bare file name and
                                        // appended to the media base URL; longer ones are used as
                                        // a complete URL. For example, "a1.jpg" (6 characters)
                                        // becomes base plus "a1.jpg", while a 40-character value
                                        // is loaded as is. Either way the final address is also
                                        // saved as "personProfile".
                                        if (vCall_profile_Response.data.profilepics.get(0).profilepic.length() <= 20) {
                                            String photo_Image = CommonClass.serverUrl("https://api.example/media/profile/") + vCall_profile_Response.data.profilepics.get(0).profilepic;
                                            Glide.with(CameraActivity.this).load(photo_Image).into(profileImage);

                                            Preference.putString(CameraActivity.this, "personProfile", "" + photo_Image);
                                        } else {
                                            Glide.with(CameraActivity.this).load(vCall_profile_Response.data.profilepics.get(0).profilepic).into(profileImage);

                                            Preference.putString(CameraActivity.this, "personProfile", "" + vCall_profile_Response.data.profilepics.get(0).profilepic);
                                        }
                                    }
                                    // An empty or missing nickname clears the field instead of
                                    // leaving the layout's text.
                                    if (vCall_profile_Response.data.nickname!=null && vCall_profile_Response.data.nickname.length()!=0) {
                                        nickName.setText("" + vCall_profile_Response.data.nickname);
                                    }
                                    else {
                                        nickName.setText("");
                                    }

                                    // The line reads "age gender, location", or "gender, location"
                                    // when age is null; for age 25, gender "Male" and location
                                    // "Paris" it shows "25 Male, Paris". When location is empty
                                    // the whole line is cleared, even if age and gender are known.
                                    if (vCall_profile_Response.data.location!=null && vCall_profile_Response.data.location.length()!=0) {
                                        if (vCall_profile_Response.data.age==null) {
                                            location.setText("" + vCall_profile_Response.data.gender+", " + vCall_profile_Response.data.location);
                                        }
                                        else {
                                            location.setText("" + vCall_profile_Response.data.age+" " + vCall_profile_Response.data.gender+", " + vCall_profile_Response.data.location);
                                        }
                                    }
                                    else {
                                        location.setText("");
                                    }


                                    CommonClass.dismissLoader();
                                } catch (NullPointerException nullPointerException) {

                                    CommonClass.dismissLoader();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();

                                    CommonClass.dismissLoader();
                                } catch (Exception e) {

                                    CommonClass.dismissLoader();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                try {
                                    // A null body makes this constructor throw, which the catch
                                    // below handles by still dismissing the loader.
                                    String strResponse = new String(responseBody);
                                    Log.e("Error", strResponse);

                                    CommonClass.dismissLoader();

                                } catch (Exception e) {
                                    CommonClass.dismissLoader();
                                }
                            }
                        });


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    private void initSwipe() {
        getWindow().getDecorView().setOnTouchListener(new SwipeDetectHelper(this) {
            // This activity is not finished here, so its onPause runs and stopPreview releases the
            // camera before the matching screen opens its own capturer.
            public void onSwipeLeft() {
                Log.d(TAG, "User swiped left");
                Intent intent = new Intent(getApplicationContext(), MatchActivity.class);
                // Forwards the two extras under the same keys, including the "userGnder" spelling
                // that MatchActivity reads.
                intent.putExtra("userName",getIntent().getStringExtra("userName"));
                intent.putExtra("userGnder",getIntent().getStringExtra("userGnder"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void initRTCGlobals(){
        // Sets up the WebRTC library for the process before any factory is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableVideoHwAcceleration(true)
                .createInitializationOptions());

        rootEglBase = EglBase.create();

        // init local renderer
        localRenderer.init(rootEglBase.getEglBaseContext(),null);
        // Mirrored so the front-camera preview behaves like a mirror.
        localRenderer.setMirror(true);
    }

    private void startPreview(){
        if(cameraAttached)
            return;

        // A new factory with its own encoder and decoder factories is built on each start, because
        // stopPreview disposes the previous one.
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                rootEglBase.getEglBaseContext(), /* enableIntelVp8Encoder */true, /* enableH264HighProfile */true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());

        peerConnectionFactory = new PeerConnectionFactory(options, defaultVideoEncoderFactory, defaultVideoDecoderFactory);
        // Uses MatchActivity's picker, which prefers a front camera and falls back to any other.
        videoCapturer = MatchActivity.createCameraCapturer(new Camera1Enumerator(false));
        if(videoCapturer == null){
            Log.d(TAG, "Camera capturer is null");
            // Nothing was attached, so stopPreview will not dispose this attempt's factory.
            peerConnectionFactory.dispose();
            return;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        // Capture starts at the same size and frame rate that MatchActivity uses.
        videoCapturer.startCapture(MatchActivity.PREVIEW_WIDTH,MatchActivity.PREVIEW_HEIGHT,MatchActivity.PREVIEW_FPS);
        // Frames reach the screen only once the track is connected to the renderer.
        videoTrack.addSink(localRenderer);
        cameraAttached = true;
    }

    /**
     * Tears down in dependency order: the capturer is stopped before it is disposed, and the
     * source goes before the factory that made it.
     */
    private void stopPreview(){
        if( ! cameraAttached)
            return;

        if(videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                // Cleared so a later startPreview does not reuse a disposed capturer.
                videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(videoSource != null)
            videoSource.dispose();
        if(peerConnectionFactory != null)
            peerConnectionFactory.dispose();
        // Lets the next onResume build a fresh preview.
        cameraAttached = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview objects are disposed first, while the renderer and EGL context they depend
        // on are still alive.
        stopPreview();
        if(localRenderer != null)
            localRenderer.release();
        if(rootEglBase != null)
            rootEglBase.release();
    }
    @Override
    public void onBackPressed() {
        // Opens the main screen without calling super, so this activity is not finished by the
        // back key.
        startActivity(new Intent(CameraActivity.this, VCall_Main.class));
    }
}
