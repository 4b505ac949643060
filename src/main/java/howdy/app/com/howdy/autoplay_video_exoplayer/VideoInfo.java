/*
 * Holds one item of the video feed: ids, like and comment counts, a liked flag, the title, the
 * poster's name and picture URL, the cover URL and the video URL. The adapter binds these to a
 * row, and ExoPlayerRecyclerView plays getUrl.
 */
package howdy.app.com.howdy.autoplay_video_exoplayer;

/**
 * One item of the video feed: ids, like and comment counts, liked flag, title, the poster's name
 * and picture, the cover image and the video URL.
 */
public class VideoInfo {
    /**
     * liked is read as a flag by the adapter: 0 shows the plain like icon and any other value
     * shows the filled one.
     */
    private int id, userId, likeCount, commentCount, liked;
    /**
     * userHandle is shown as the poster's name; mProfileUrl loads the poster's picture and
     * coverUrl the still shown before the video starts.
     */
    private String userHandle, title, coverUrl, url, mProfileUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getUserHandle() {
        return userHandle;
    }

    public void setUserHandle(String userHandle) {
        this.userHandle = userHandle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getmProfileUrl() {
        return mProfileUrl;
    }

    public void setmProfileUrl(String mProfileUrl) {
        this.mProfileUrl = mProfileUrl;
    }
}
