// Stand-in for the PhotoView library's com.github.chrisbanes.photoview.PhotoView (not served here).
// Hands on to the served PhotoView 1.2.4 class uk.co.senab.photoview.PhotoView (a zoomable ImageView).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
