/*
 * Holds a VideoView that is pointed at the intent's "url" again on every resume and stopped on
 * every pause, so the stream starts again from its source each time the screen returns to the
 * foreground.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import howdy.app.com.howdy.R;

/**
 * Plays the live stream (".m3u8") whose URL comes in the "url" extra, full screen. When the stream
 * cannot be played the screen says that the broadcast is not available.
 */
public class LiveVideoplayerview extends Activity {
    VideoView videoView;
    ImageView img_close_live;
    TextView txt_live_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_videoplayerview);
        videoView = (VideoView) findViewById(R.id.videoView);
        img_close_live = (ImageView) findViewById(R.id.img_close_live);
        txt_live_status = (TextView) findViewById(R.id.txt_live_status);
        img_close_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                txt_live_status.setText("The live broadcast is not available");
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // and the text in txt_live_status is the only notice.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Stopping on pause releases the stream while the screen is hidden; onResume sets the URI
        // again before starting.
        videoView.stopPlayback();
        super.onPause();
    }
}
