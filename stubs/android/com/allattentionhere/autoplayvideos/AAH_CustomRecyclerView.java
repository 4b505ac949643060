// Stand-in for AutoplayVideos' com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView (not served
// here). A support RecyclerView that, whenever scrolling comes to rest, plays the video of the rows
// (AAH_CustomViewHolder) at least visiblePercent % on screen (only the first such row when
// playOnlyFirstVideo), pauses the others, and leaves rows the user paused alone. Videos stream from
// their URL; setDownloadVideos/setDownloadPath are kept but this stand-in does not cache files.
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AAH_CustomRecyclerView extends android.support.v7.widget.RecyclerView {

    private Activity activity;
    private boolean playOnlyFirstVideo;
    private boolean checkForMp4;
    private float visiblePercent = 100;

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    /** Not used: videos stream from their URL. */
    public void setDownloadPath(String downloadPath) {
    }

    /** Not used: videos stream from their URL. */
    public void setDownloadVideos(boolean downloadVideos) {
    }

    public void setVisiblePercent(float visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            playAvailableVideos();
        }
    }

    private boolean playable(String url) {
        return url != null && !url.isEmpty() && !"null".equals(url)
                && (!checkForMp4 || url.toLowerCase().endsWith(".mp4"));
    }

    private void playAvailableVideos() {
        boolean chosen = false;
        boolean leaving = activity != null && activity.isFinishing();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder vh = getChildViewHolder(child);
            if (!(vh instanceof AAH_CustomViewHolder)) {
                continue;
            }
            AAH_CustomViewHolder holder = (AAH_CustomViewHolder) vh;
            if (!playable(holder.getVideoUrl())) {
                if (holder.getAah_vi().getCustomVideoView().getSource() != null) {
                    holder.stopVideo();
                }
                continue;
            }
            int shown = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
            boolean visible = child.getHeight() > 0 && shown * 100f / child.getHeight() >= visiblePercent;
            if (visible && !leaving && !(playOnlyFirstVideo && chosen)) {
                chosen = true;
                if (!holder.isPaused() && !holder.isPlaying()) {
                    holder.playVideo();
                }
            } else if (holder.isPlaying()) {
                holder.pauseVideo();
            }
        }
    }

    /** Pauses every playing row; safe to call again, and with no adapter or activity. */
    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh instanceof AAH_CustomViewHolder && ((AAH_CustomViewHolder) vh).isPlaying()) {
                ((AAH_CustomViewHolder) vh).pauseVideo();
            }
        }
    }
}
