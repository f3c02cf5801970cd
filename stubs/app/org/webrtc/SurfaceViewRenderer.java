// Stand-in for WebRTC's SurfaceViewRenderer (camera, renderer and peer connection are a device and a media engine,
// not rebuilt here). A plain View: it turns dark once initialised (unless the layout gives a background) and shows the id of the last track whose frame reached it.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    private final Paint paint = new Paint();
    private boolean initialised;
    private String trackId;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        initialised = true;
        if (getBackground() == null) setBackgroundColor(Color.DKGRAY);
    }

    public void setMirror(boolean mirror) {}

    public void release() {
        initialised = false;
        trackId = null;
        postInvalidate();
    }

    /** The id of the track whose frame is shown, or null before a frame or after release. */
    public String getTrackId() {
        return trackId;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialised) return;
        trackId = frame.trackId;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trackId != null) canvas.drawText(trackId, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
