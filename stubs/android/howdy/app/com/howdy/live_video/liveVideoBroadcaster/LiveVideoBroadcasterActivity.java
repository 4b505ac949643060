// Stand-in for the device's camera and live-stream publishing (go-live screen). No camera or
// stream exists here: the screen only says so and names what the broadcast was for.
package howdy.app.com.howdy.live_video.liveVideoBroadcaster;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveVideoBroadcasterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "type" is "live" (feed), "event" (with "event_id") or "room" (with "grouppesuroomid").
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Going live (" + getIntent().getStringExtra("type") + ") needs a camera; no camera is available on this device.");
        setContentView(text);
    }
}
