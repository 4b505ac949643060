package howdy.app.com.howdy.activity;

/**
 * One media item attached to a post being edited: its URL and its kind (1 video, 0 image).
 */
public class VideoListViewr {
    private String videovie;
    private int i;

    public VideoListViewr(String videovie, int i) {
        this.videovie = videovie;
        this.i = i;
    }

    public String getVideovie() {
        return videovie;
    }

    public int getI() {
        return i;
    }
}
