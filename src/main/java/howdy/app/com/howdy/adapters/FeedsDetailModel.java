package howdy.app.com.howdy.adapters;

/**
 * One image or video of a feed post for FeedsDetailAdapter. Image items keep video_url null.
 */
public class FeedsDetailModel {

    private String video_url;
    private String image_url;
    private String name;

    public FeedsDetailModel(String videoUrl, String imageUrl, String name) {
        this.video_url = videoUrl;
        this.image_url = imageUrl;
        this.name = name;
    }

    public FeedsDetailModel(String imageUrl, String name) {
        this.image_url = imageUrl;
        this.name = name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }
}
