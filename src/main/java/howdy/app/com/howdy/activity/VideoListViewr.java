package howdy.app.com.howdy.activity;

/**
 * One media item attached to a post being edited: its URL and its kind (1 video, 0 image).
 */
public class VideoListViewr {
    private String videovie;
    private int mediaType;

    public VideoListViewr(String videovie, int mediaType) {
        this.videovie = videovie;
        this.mediaType = mediaType;
    }

    public String getVideovie() {
        return videovie;
    }

    public int getMediaType() {
        return mediaType;
    }
}
