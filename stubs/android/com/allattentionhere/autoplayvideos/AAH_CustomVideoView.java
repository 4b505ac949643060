// Stand-in for AutoplayVideos' com.allattentionhere.autoplayvideos.AAH_CustomVideoView (not served
// here): the video surface of an AAH_VideoImage, handing on to android.widget.VideoView. It keeps
// the media player it is given to apply mute and looping, and clearAll() stops and forgets the video.
package com.allattentionhere.autoplayvideos;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

public class AAH_CustomVideoView extends VideoView {

    private MediaPlayer player;
    private String source;
    private boolean muted;
    private boolean looping;
    private Runnable started;

    public AAH_CustomVideoView(Context context) {
        super(context);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                apply();
                if (started != null) {
                    started.run();
                }
            }
        });
    }

    /** Plays url (opening it when it is not the current one); started runs once playback is on. */
    void play(String url, Runnable started) {
        this.started = started;
        if (!url.equals(source)) {
            source = url;
            player = null;
            setVideoPath(url);
            start();
        } else {
            start();
            if (player != null) {
                started.run();
            }
        }
    }

    String getSource() {
        return source;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
        apply();
    }

    void setLooping(boolean looping) {
        this.looping = looping;
        apply();
    }

    private void apply() {
        if (player != null) {
            try {
                player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
                player.setLooping(looping);
            } catch (IllegalStateException released) {
                player = null;
            }
        }
    }

    public void clearAll() {
        stopPlayback();
        source = null;
        player = null;
        started = null;
    }
}
