// Stand-in for GiraffePlayer2's tcking.github.com.giraffeplayer2.VideoView (not served here):
// a view that plays a video URL, handing on to android.widget.VideoView (setVideoPath, start, ...).
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
