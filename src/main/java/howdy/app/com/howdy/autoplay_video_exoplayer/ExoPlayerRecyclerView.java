/*
 * A RecyclerView that owns a single VideoView and moves it into whichever row is most visible.
 * After a scroll settles, playVideo measures each visible row, picks the one showing the most
 * height and, if that row holds a video, attaches the player to its media container and starts the
 * row's URL. playingHolder and playingInfo record where the player is attached, so a repeated call
 * on the same row only resumes. removeVideoView detaches the player and shows the row's cover
 * again. The adapter must be VideoRecyclerViewAdapter and the layout manager linear for anything
 * to play.
 */
package howdy.app.com.howdy.autoplay_video_exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed list that owns one video player (android.widget.VideoView). When scrolling settles, or
 * when playVideo() is called, the player moves into the most visible row and plays that row's
 * video; onPausePlayer() pauses it.
 */
public class ExoPlayerRecyclerView extends RecyclerView {
    private List<VideoInfo> videoInfoList = new ArrayList<>();
    /**
     * The one player shared by all rows; it is only ever attached to one row's container at a
     * time.
     */
    private VideoView videoSurfaceView;
    private VideoRecyclerViewAdapter.VideoViewHolder playingHolder;
    /**
     * Compared with the holder's current item so a holder recycled for a different video is
     * treated as a new target.
     */
    private VideoInfo playingInfo;

    public ExoPlayerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ExoPlayerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoSurfaceView = new VideoView(context);
        videoSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Videos loop, and the cover image is hidden only once the stream is ready, so the
                // cover shows until the first frame.
                mp.setLooping(true);
                if (playingHolder != null) {
                    playingHolder.mediaCoverImage.setVisibility(View.GONE);
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reacts only when scrolling stops, not on every scroll step, so the player is not
                // moved mid-fling.
                if (newState == SCROLL_STATE_IDLE) {
                    playVideo();
                }
            }
        });
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    /**
     * Plays the video of the row that shows the most of its height.
     */
    public void playVideo() {
        // Nothing plays for an empty list or a layout manager that is not linear, since the
        // visible range comes from LinearLayoutManager.
        if (videoInfoList.isEmpty() || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int target = -1, bestHeight = 0;
        // The position >= 0 check stops the loop when the layout reports no visible item (-1).
        for (int position = first; position >= 0 && position <= last; position++) {
            View child = layoutManager.findViewByPosition(position);
            if (child == null) {
                continue;
            }
            // Visible height is the part of the row inside the list's bounds. A row from -100 to
            // 300 in a 1000-pixel list shows 300 pixels; a row from 800 to 1200 shows 200.
            int visible = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
            // Only a strictly larger height replaces the choice, so on a tie the row higher up
            // wins.
            if (target == -1 || visible > bestHeight) {
                target = position;
                bestHeight = visible;
            }
        }
        ViewHolder holder = target == -1 ? null : findViewHolderForAdapterPosition(target);
        // Rows not bound by VideoRecyclerViewAdapter, or no chosen row, leave the current player
        // as it is.
        if (!(holder instanceof VideoRecyclerViewAdapter.VideoViewHolder)) {
            return;
        }
        VideoRecyclerViewAdapter.VideoViewHolder videoHolder = (VideoRecyclerViewAdapter.VideoViewHolder) holder;
        // Same row, same item and player still attached: just resume instead of reloading the
        // stream.
        if (videoHolder == playingHolder && videoHolder.videoInfo == playingInfo
                && videoSurfaceView.getParent() == videoHolder.mediaContainer) {
            videoSurfaceView.start();
            return;
        }
        // Playback on the previous row is stopped and its cover restored before the player moves.
        removeVideoView();
        playingHolder = videoHolder;
        playingInfo = videoHolder.videoInfo;
        videoHolder.mediaContainer.addView(videoSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoSurfaceView.setVideoURI(Uri.parse(videoHolder.videoInfo.getUrl()));
        videoSurfaceView.start();
    }

    public void onPausePlayer() {
        // Only pauses; the player stays attached, so a later playVideo on the same row resumes at
        // the same point.
        if (videoSurfaceView.isPlaying()) {
            videoSurfaceView.pause();
        }
    }

    private void removeVideoView() {
        // Stops before detaching so the old stream is released before a new URI is set.
        videoSurfaceView.stopPlayback();
        ViewGroup parent = (ViewGroup) videoSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(videoSurfaceView);
        }
        if (playingHolder != null) {
            // The cover is made visible again because the prepared listener hid it while the video
            // played.
            playingHolder.mediaCoverImage.setVisibility(View.VISIBLE);
            playingHolder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaches and stops the player when the list leaves the window, so playback does not
        // continue off screen.
        removeVideoView();
        super.onDetachedFromWindow();
    }
}
