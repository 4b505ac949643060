package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the video feed (TubeVideoFragment), the posts of table "posts"
 * (the feed's, see Feeds) that the user may see and that carry a video, newest first, one row each
 * with its first video; paged by the "filter" parameter ({"order","limit","skip"}).
 */
public class Tube {

    void register(HowdyServer s) {
        s.on("getTubeVideolist", r -> {
            Store.User me = r.requireUser();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : Feeds.shown(r, me)) if (video(p) != null) list.add(p);
            int[] filter = Feeds.filter(r, 20);
            JSONArray data = new JSONArray();
            for (JSONObject p : Store.slice(list, filter[0], filter[1])) {
                JSONObject item = Feeds.item(r, me, p);
                JSONObject author = item.getJSONObject("user_profile");
                data.put(obj("content", obj("id", p.getInt("id"), "like_count", item.getInt("like_count"),
                                "comment_count", item.getInt("comment_count"), "subject", p.getString("subject"),
                                "liked_user", item.getInt("liked_user")),
                        "user", obj("first_name", author.getString("first_name"), "user_id", author.getInt("user_id")),
                        "s3_url", video(p), "user_profile_url", author.getString("profile_url")));
            }
            return obj("error", obj("code", 0), "_metadata", obj("total", list.size(), "to", filter[0] + data.length()), "data", data);
        });
    }

    /** The post's first video, or null. */
    private static String video(JSONObject p) throws Exception {
        JSONArray media = p.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) if (Feeds.isVideo(media.getString(i))) return media.getString(i);
        return null;
    }
}
