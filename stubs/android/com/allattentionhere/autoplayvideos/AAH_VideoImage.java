// Stand-in for AutoplayVideos' com.allattentionhere.autoplayvideos.AAH_VideoImage (not served here):
// a FrameLayout, tagged "aah_vi", holding an AAH_CustomVideoView under an ImageView (the thumbnail).
// An item layout places it (no id needed) where the video/thumbnail should show.
package com.allattentionhere.autoplayvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AAH_VideoImage extends FrameLayout {

    private AAH_CustomVideoView customVideoView;
    private ImageView imageView;

    public AAH_VideoImage(Context context) {
        super(context);
        init();
    }

    public AAH_VideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTag("aah_vi");
        customVideoView = new AAH_CustomVideoView(getContext());
        imageView = new ImageView(getContext());
        addView(customVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AAH_CustomVideoView getCustomVideoView() {
        return customVideoView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
