package howdy.app.com.howdy.adapters;

import org.json.JSONObject;

/**
 * One feed post for FeedsListAdapter: the post's JSON with its first video and first image. A URL
 * the constructor does not take stays null, which is how the adapter tells the kinds apart.
 */
public class FeedsListModel {

    private String video_url;
    private String image_url;
    private JSONObject object;

    public FeedsListModel(String videoUrl, String imageUrl, JSONObject object) {
        this.video_url = videoUrl;
        this.image_url = imageUrl;
        this.object = object;
    }

    public FeedsListModel(String imageUrl, JSONObject object) {
        this.image_url = imageUrl;
        this.object = object;
    }

    public FeedsListModel(JSONObject object) {
        this.object = object;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }
}
