/*
 * A VideoView that only passes each of its three constructors to VideoView, so the layout inflater
 * can build it from XML with or without a style attribute.
 */
package com.solbedex.Allstatus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The player's VideoView, inflated from fragment_video_play.
 */
public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
