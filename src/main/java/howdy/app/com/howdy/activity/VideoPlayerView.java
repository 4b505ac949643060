/*
 * Plays one video full screen from the URL in the "url" extra. A MediaController gives play, pause
 * and seek controls, the close icon finishes the activity, and onPause pauses playback when the
 * screen leaves the foreground.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import howdy.app.com.howdy.R;

/**
 * Plays the video whose URL comes in the "url" extra, full screen, with play/pause controls.
 */
public class VideoPlayerView extends Activity {
    VideoView videoView;
    ImageView img_close_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_view);
        videoView = (VideoView) findViewById(R.id.videoView);
        img_close_video = (ImageView) findViewById(R.id.img_close_video);
        img_close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setMediaController(new MediaController(this));
        // Playback starts once the VideoView has prepared the stream; start() before that only
        // marks it to begin when ready.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Pausing here keeps the video from playing on while the activity is in the background.
        videoView.pause();
        super.onPause();
    }
}
