/*
 * Holds one status entry: an image address, a video address, a name, or a list of video addresses,
 * depending on the constructor used. Fields a constructor does not set stay null. The video
 * adapter relies on this: a null name selects the media row, and a null video list hides the
 * player controls.
 */
package howdy.app.com.howdy.activity;

import java.util.ArrayList;

public class StatusModel {

    private String image_url;
    private String video_url;

    public ArrayList<String> getArrayvideos() {
        return arrayvideos;
    }

    ArrayList<String> arrayvideos;

    public StatusModel(String imgUrl, String videoUrl, String name) {
        this.video_url = videoUrl;
        image_url = imgUrl;
        this.name = name;

    }

    public StatusModel(String imgUrl, String videoUrl) {
        image_url = imgUrl;
        video_url = videoUrl;
    }

    public StatusModel(String videoUrl) {
        video_url = videoUrl;
    }

    /**
     * Keeps the given list object itself, not a copy.
     */
    public StatusModel(ArrayList<String> arrayvideo) {
        arrayvideos = arrayvideo;
    }

    private String name;

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getName() {
        return name;
    }
}
