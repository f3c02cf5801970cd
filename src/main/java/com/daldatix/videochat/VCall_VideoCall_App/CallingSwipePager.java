package com.daldatix.videochat.VCall_VideoCall_App;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of vcall_match: one FragmentCalling a page, a swipe moving on to the next stranger.
 */
public class CallingSwipePager extends ViewPager {

    public CallingSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
