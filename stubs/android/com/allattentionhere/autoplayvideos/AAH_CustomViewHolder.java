// Stand-in for AutoplayVideos' com.allattentionhere.autoplayvideos.AAH_CustomViewHolder (not served
// here). A RecyclerView holder whose item shows a thumbnail (getAAH_ImageView()) and can play a
// video URL in its place. It uses the AAH_VideoImage in the item (found by the tag "aah_vi"); when
// the item layout has none, it makes one and adds it as the item's first child.
// AAH_CustomRecyclerView calls playVideo()/pauseVideo() as rows come into and leave view.
package com.allattentionhere.autoplayvideos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {

    private final AAH_VideoImage aah_vi;
    private String imageUrl;
    private String videoUrl;
    private boolean paused;

    public AAH_CustomViewHolder(View x) {
        super(x);
        View found = x.findViewWithTag("aah_vi");
        if (found instanceof AAH_VideoImage) {
            aah_vi = (AAH_VideoImage) found;
        } else {
            aah_vi = new AAH_VideoImage(x.getContext());
            if (x instanceof ViewGroup) {
                ((ViewGroup) x).addView(aah_vi, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Each bind starts here: the row shows its thumbnail and has no video until setVideoUrl. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.videoUrl = null;
        if (!isPlaying()) {
            aah_vi.getImageView().setVisibility(View.VISIBLE);
        }
    }

    /** Never null: "null" when no image URL was set. */
    public String getImageUrl() {
        return imageUrl + "";
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ImageView getAAH_ImageView() {
        return aah_vi.getImageView();
    }

    public AAH_VideoImage getAah_vi() {
        return aah_vi;
    }

    public void setLooping(boolean looping) {
        aah_vi.getCustomVideoView().setLooping(looping);
    }

    public boolean isPlaying() {
        return aah_vi.getCustomVideoView().isPlaying();
    }

    public void playVideo() {
        if (videoUrl == null || videoUrl.isEmpty() || "null".equals(videoUrl)) {
            return;
        }
        aah_vi.getCustomVideoView().play(videoUrl, new Runnable() {
            @Override
            public void run() {
                aah_vi.getImageView().setVisibility(View.GONE);
                videoStarted();
            }
        });
    }

    public void pauseVideo() {
        aah_vi.getCustomVideoView().pause();
    }

    /** Stops and forgets the video and shows the thumbnail again. */
    void stopVideo() {
        aah_vi.getCustomVideoView().clearAll();
        aah_vi.getImageView().setVisibility(View.VISIBLE);
    }

    /** A row the user paused is not restarted by autoplay. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void muteVideo() {
        aah_vi.getCustomVideoView().setMuted(true);
    }

    public void unmuteVideo() {
        aah_vi.getCustomVideoView().setMuted(false);
    }

    /** Called when playback has started. */
    public void videoStarted() {
    }
}
