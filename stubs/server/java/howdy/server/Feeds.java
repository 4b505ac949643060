/*
 * Serves the feed and post-editor requests over post records in the store's "posts" table, and
 * each handler that register installs requires a signed-in user. Whether a user may see a post is
 * decided by visible: the post is public, or the user is its author or a listed user, owns or is
 * an approved member of a listed group, or is admin of or invited to a listed event. Feed lists
 * are filtered through shown or the audience field, then page slices them by the "filter"
 * parameter and item and author turn each post into the screens' shape. The editor builds a new
 * record, or edits a copy of the stored one, and passes it to fill; the post is stored only when
 * fill returns null, so a rejected edit leaves the stored post unchanged. Categories are read once
 * from feed_categories.json in the static block, and if that file can't be read or parsed the
 * class fails to initialise.
 */
package howdy.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the social feed and the post editor (FeedAddEdit), i.e. posts, their
 * likes, comments and media, and the lists the editor picks an audience and categories from.
 *
 * Table "posts", one record per post (others read it, e.g. a group's or an event's feed, the video
 * feed; use the static helpers below):
 *   id int; user_id int (the author); subject (the text); content ("status"); privacy int (0 public,
 *   1 only its audience); created ("yyyy-MM-dd HH:mm"); partner_id ("" outside a partner);
 *   users, events, groups: [id strings] the audience; categories, sub_categories: [ints] of
 *   feed_categories.json; media: [URLs] images and videos in the order added (videos end in .mp4);
 *   likes: [user ids]; comments: [{id, user_id, comment, created}].
 * Table "post_media": uploads registered by attachmentviamobile, {id, user_id, url, mimetype}.
 * Table "notifications": what notificationload was asked to push, {id, user_id, module, module_id,
 * push_type} (push itself is a device service).
 * Read: users' first_name, organization, profile_url (Profile); "groups" and "group_members"
 * (Groups); "events" and "invites" (Events).
 */
public class Feeds {

    private static final Pattern ID = Pattern.compile("\\d+");
    /** The categories a post can have, with their sub-categories: [{id, name, subs: [{id, name}]}]. */
    private static final JSONArray categories;

    static {
        try {
            categories = new JSONArray(Store.text("feed_categories.json"));
        } catch (Exception e) {
            throw new IllegalStateException("data file of the feed", e);
        }
    }

    void register(HowdyServer s) {
        s.on("getStatusUpdatelistview", r -> {
            return page(r, shown(r, r.requireUser()));
        });
        s.on("getEventsFeedslist", r -> {
            r.requireUser();
            String field = "events".equals(r.param("module")) ? "events" : "groups";
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : posts(r.store)) if (has(p.getJSONArray(field), r.need("event_id"))) list.add(p);
            return page(r, list);
        });
        s.on("getStatusUpdateView", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "status_id");
            return obj("data", p == null || !visible(r.store, me, p) ? new JSONArray() : new JSONArray().put(item(r, me, p)));
        });
        s.on("apilike", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "post_id");
            if (p == null || !visible(r.store, me, p)) return obj("error", 1, "message", "No such post", "count", 0);
            JSONArray likes = p.getJSONArray("likes");
            int at = index(likes, String.valueOf(me.id));
            if (at >= 0) likes.remove(at);
            else likes.put(me.id);
            return obj("error", 0, "message", at >= 0 ? "unlike" : "like", "count", likes.length());
        });
        s.on("Feeds_like_url", r -> counts(r, "likes"));
        s.on("Feeds_comment_url", r -> counts(r, "comments"));
        s.on("notificationload", r -> {
            int id = r.store.nextId();
            r.store.table("notifications").put(String.valueOf(id), obj("id", id, "user_id", r.requireUser().id,
                    "module", r.need("module"), "module_id", r.need("module_id"), "push_type", r.need("push_type")));
            return obj("error", obj("code", 0), "message", "Notification sent");
        });
        s.on("DELETE_FEED", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "post_id");
            if (p == null || p.getInt("user_id") != me.id) return obj("error", obj("code", 1, "message", "Not your post"));
            r.store.table("posts").remove(p.getString("id"));
            return obj("error", obj("code", 0));
        });
        s.on("Feeds_comments_list", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "status_update_id");
            if (p == null || !visible(r.store, me, p)) return obj("error", obj("code", 1, "message", "No such post"));
            JSONArray data = new JSONArray();
            JSONArray comments = p.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                JSONObject author = author(r, r.store.userById(c.getString("user_id")));
                data.put(obj("id", c.get("id"), "comment", c.get("comment"), "created", c.get("created"),
                        "user_profile", author, "profile_url", author.get("profile_url")));
            }
            return obj("error", obj("code", 0), "data", data);
        });
        s.on("Feeds_comment_add", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "status_update_id");
            String comment = r.param("comment") == null ? "" : r.param("comment").trim();
            if (p == null || !visible(r.store, me, p) || comment.isEmpty()) return obj("error", obj("code", 1, "message", "Comment not added"));
            p.getJSONArray("comments").put(obj("id", r.store.nextId(), "user_id", me.id, "comment", comment, "created", now()));
            return obj("error", obj("code", 0), "message", "Comment added");
        });

        // The post editor.
        s.on("GET_Cate_INFOe", r -> {
            r.requireUser();
            JSONArray data = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                data.put(obj("id", c.getInt("id"), "name", c.getString("name")));
            }
            return obj("data", data);
        });
        s.on("Get_Sub_Cate", r -> {
            r.requireUser();
            List<String> ids = ids(r.param("category_id"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                if (!ids.contains(categories.getJSONObject(i).getString("id"))) continue;
                JSONArray subs = categories.getJSONObject(i).getJSONArray("subs");
                for (int j = 0; j < subs.length(); j++) data.put(subs.get(j));
            }
            return obj("data", data);
        });
        s.on("status_updateuserurl", r -> {
            Store.User me = r.requireUser();
            JSONArray data = new JSONArray();
            for (Store.User u : r.store.users.values()) {
                if (u != me) data.put(obj("user_profiles", obj("user_id", u.id, "first_name", author(r, u).get("first_name"))));
            }
            return obj("data", data);
        });
        s.on("status_eventsownurl", r -> events(r, false));
        s.on("status_eventspasturl", r -> events(r, true));
        s.on("status_groupmecontact", r -> {
            Store.User me = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject g : r.store.table("groups").values()) {
                if (owner(g, me) && g.optString("group_type").equals(r.need("type"))) data.put(obj("id", g.get("id"), "title", g.get("title")));
            }
            return obj("data", data);
        });
        s.on("status_groupmecontactinvite", r -> {
            Store.User me = r.requireUser();
            JSONArray data = new JSONArray();
            for (JSONObject g : r.store.table("groups").values()) {
                if (!owner(g, me) && member(r.store, g.getString("id"), me) && g.optString("group_type").equals(r.need("type"))) {
                    data.put(obj("group_contact_id", g.get("id"), "group_contact", obj("title", g.get("title"))));
                }
            }
            return obj("data", data);
        });
        s.on("attachmentviamobile", r -> {
            Store.User me = r.requireUser();
            int id = r.store.nextId();
            r.store.table("post_media").put(String.valueOf(id), obj("id", id, "user_id", me.id, "url", r.need("s3_url"),
                    "mimetype", r.param("mimetype") == null ? "" : r.param("mimetype")));
            return obj("data", id, "message", "Attachment saved");
        });
        s.on("STATUS_UPDATE", r -> {
            Store.User me = r.requireUser();
            int id = r.store.nextId();
            JSONObject p = obj("id", id, "user_id", me.id, "created", now(), "content", "status",
                    "partner_id", r.param("partner_id") == null ? "" : r.param("partner_id"),
                    "media", new JSONArray(), "likes", new JSONArray(), "comments", new JSONArray());
            String error = fill(r, me, p);
            if (error != null) return obj("id", 0, "error", obj("code", 1, "message", error));
            r.store.table("posts").put(String.valueOf(id), p);
            return obj("id", id, "error", obj("code", 0), "message", "Posted");
        });
        s.on("STATUS_UPDATEedit", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "id");
            if (p == null || p.getInt("user_id") != me.id) return obj("id", r.need("id"), "error", obj("code", 1, "message", "Not your post"));
            JSONObject changed = new JSONObject(p.toString());
            String error = fill(r, me, changed);
            if (error != null) return obj("id", p.get("id"), "error", obj("code", 1, "message", error));
            r.store.table("posts").put(p.getString("id"), changed);
            return obj("id", p.get("id"), "error", obj("code", 0), "message", "Updated");
        });
        s.on("getapiviewstatusupdate", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "status_id");
            if (p == null || p.getInt("user_id") != me.id) return obj("data", new JSONArray());
            JSONArray modules = new JSONArray();
            for (String field : new String[]{"users", "events", "groups"}) {
                JSONArray ids = p.getJSONArray(field);
                for (int i = 0; i < ids.length(); i++) modules.put(obj("module_name", field, "module_id", ids.getString(i)));
            }
            return obj("data", new JSONArray().put(obj("subject", p.get("subject"), "privacy", p.get("privacy"),
                    "status_medias", p.get("media"), "event_categories", categoriesOf(p), "event_modules", modules)));
        });
        s.on("deletevideourl", r -> {
            Store.User me = r.requireUser();
            boolean found = false;
            for (JSONObject p : posts(r.store)) {
                int at = p.getInt("user_id") == me.id ? index(p.getJSONArray("media"), r.need("url")) : -1;
                if (at >= 0) {
                    p.getJSONArray("media").remove(at);
                    found = true;
                }
            }
            return found ? obj("error", obj("code", 0), "message", "Deleted") : obj("error", obj("code", 1, "message", "No such media"));
        });
        s.on("pushRequest", r -> {
            Store.User me = r.requireUser();
            JSONObject p = post(r, "status_id");
            if (p == null || p.getInt("user_id") != me.id) return obj("error", obj("code", 1, "message", "Not your post"));
            System.out.println("[howdy-server] push: new post " + p.get("id") + " by user " + me.id);
            return obj("error", obj("code", 0), "message", "Pushed");
        });
    }

    /** The posts of the store, newest first. */
    public static List<JSONObject> posts(Store store) {
        List<JSONObject> list = new ArrayList<>(store.table("posts").values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** The posts the user may see, newest first, of the partner the "where" parameter names ({"partner_id"}) if sent. */
    static List<JSONObject> shown(Req r, Store.User me) throws JSONException {
        JSONObject where = r.param("where") == null ? null : new JSONObject(r.param("where"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : posts(r.store)) {
            if (visible(r.store, me, p) && (where == null || where.optString("partner_id").equals(p.optString("partner_id")))) list.add(p);
        }
        return list;
    }

    /** Whether the user may see the post: public, or the author, or in its audience. */
    public static boolean visible(Store store, Store.User u, JSONObject p) throws JSONException {
        if (p.getInt("privacy") == 0 || p.getInt("user_id") == u.id || has(p.getJSONArray("users"), String.valueOf(u.id))) return true;
        JSONArray groups = p.getJSONArray("groups"), events = p.getJSONArray("events");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = store.table("groups").get(groups.getString(i));
            if (g != null && (owner(g, u) || member(store, groups.getString(i), u))) return true;
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = Events.event(store, events.getString(i));
            if (e != null && (Events.isAdmin(e, u) || Events.inviteOf(store, events.getString(i), u) != null)) return true;
        }
        return false;
    }

    /** Whether the user is a joined, approved member of the group (table "group_members"). */
    static boolean member(Store store, String groupId, Store.User u) {
        for (JSONObject m : store.table("group_members").values()) {
            if (m.optString("group_id").equals(groupId) && m.optInt("is_joined") == 1 && m.optInt("is_approved") == 1
                    && (m.optString("user_id").equals(String.valueOf(u.id)) || m.optString("to_user").equals(u.mobile))) return true;
        }
        return false;
    }

    /** The post as the feed screens parse it, seen by the user me. */
    public static JSONObject item(Req r, Store.User me, JSONObject p) throws JSONException {
        Store.User author = r.store.userById(p.getString("user_id"));
        JSONObject profile = author(r, author);
        JSONArray images = new JSONArray(), videos = new JSONArray(), media = p.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) (isVideo(media.getString(i)) ? videos : images).put(media.getString(i));
        return obj("id", p.getInt("id"), "user_id", author.id, "subject", p.get("subject"), "content", p.get("content"),
                "created", p.get("created"), "privacy", p.get("privacy"), "like_count", p.getJSONArray("likes").length(),
                "comment_count", p.getJSONArray("comments").length(),
                "liked_user", has(p.getJSONArray("likes"), String.valueOf(me.id)) ? 1 : 0,
                "profile_url", profile.get("profile_url"), "user_profile", profile, "event_categories", categoriesOf(p),
                "status_images", images, "status_videos", videos);
    }

    /** {id, user_id, first_name (the number until a name is set), organization, profile_url} of a user. */
    public static JSONObject author(Req r, Store.User u) {
        return obj("id", u.id, "user_id", u.id, "first_name", Profile.name(u).isEmpty() ? u.mobile : Profile.name(u),
                "organization", u.profile.optString("organization"), "profile_url", Profile.avatar(r, u));
    }

    public static boolean isVideo(String url) {
        String u = url.toLowerCase(Locale.ROOT);
        return u.endsWith(".mp4") || u.endsWith(".m3u8") || u.endsWith(".3gp") || u.endsWith(".mov");
    }

    private static boolean owner(JSONObject record, Store.User u) {
        return String.valueOf(u.id).equals(record.optString("user_id"));
    }

    /** {skip, limit} of the "filter" parameter ({"order","limit","skip"}, skip may hold spaces), limit as given if not sent. */
    static int[] filter(Req r, int limit) throws JSONException {
        JSONObject filter = new JSONObject(r.param("filter") == null ? "{}" : r.param("filter"));
        return new int[]{Integer.parseInt(filter.optString("skip", "0").trim()),
                Integer.parseInt(filter.optString("limit", String.valueOf(limit)).trim())};
    }

    /** One page of a list by the "filter" parameter, 5 posts unless it says. */
    private static JSONObject page(Req r, List<JSONObject> list) throws JSONException {
        Store.User me = r.requireUser();
        int[] filter = filter(r, 5);
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.slice(list, filter[0], filter[1])) data.put(item(r, me, p));
        return obj("error", obj("code", 0), "_metadata", obj("total", list.size()), "data", data);
    }

    /** The current like or comment counts of the posts in "ids" ("12-3,11-0": id-count pairs). */
    private static JSONObject counts(Req r, String field) throws JSONException {
        Store.User me = r.requireUser();
        JSONArray data = new JSONArray();
        for (String pair : r.need("ids").split(",")) {
            JSONObject p = pair.isEmpty() ? null : r.store.table("posts").get(pair.split("-")[0].trim());
            if (p != null && visible(r.store, me, p)) data.put(obj("id", p.getInt("id"), "count", p.getJSONArray(field).length()));
        }
        return obj("error", obj("code", 0), "data", data);
    }

    /** Events the user organises that are not over (past=false), or over ones the user organised or was invited to. */
    private static JSONObject events(Req r, boolean past) throws JSONException {
        Store.User me = r.requireUser();
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        JSONArray data = new JSONArray();
        for (JSONObject e : r.store.table("events").values()) {
            String end = e.optString("end_date_time");
            boolean over = !end.isEmpty() && end.compareTo(today) < 0;
            boolean mine = Events.isAdmin(e, me) || past && Events.inviteOf(r.store, e.getString("id"), me) != null;
            if (mine && past == over) data.put(obj("id", e.get("id"), "title", e.get("title")));
        }
        return obj("data", data);
    }

    /** Fills a post from the editor's parameters; returns a message when they can't make a post. */
    private static String fill(Req r, Store.User me, JSONObject p) throws JSONException {
        String subject = r.param("subject") == null ? "" : r.param("subject").trim();
        if (subject.isEmpty()) return "Write something to post";
        JSONArray users = new JSONArray();
        for (String id : ids(r.param("select_members_categories"))) if (r.store.userById(id) != null) users.put(id);
        JSONArray events = new JSONArray(ids(r.param("select_events_categories"))), groups = new JSONArray(ids(r.param("select_groups_categories")));
        int privacy = "1".equals(r.param("privacy")) ? 1 : 0;
        if (privacy == 1 && users.length() + events.length() + groups.length() == 0) return "Choose users, events or groups";
        p.put("subject", subject).put("privacy", privacy).put("users", users).put("events", events).put("groups", groups);
        JSONArray cats = new JSONArray(), subs = new JSONArray();
        for (String id : ids(r.param("select_event_categories"))) if (category(id) != null) cats.put(Integer.parseInt(id));
        for (String id : ids(r.param("sub_event_categories_id"))) if (subCategory(id) != null) subs.put(Integer.parseInt(id));
        p.put("categories", cats).put("sub_categories", subs);
        Matcher m = ID.matcher(r.param("attachment_id") == null ? "" : r.param("attachment_id"));
        while (m.find()) {
            JSONObject media = r.store.table("post_media").get(m.group());
            if (media != null && media.getInt("user_id") == me.id) p.getJSONArray("media").put(media.getString("url"));
        }
        return null;
    }

    /** The post's categories as the screens parse them: a top category has parent_id == category_id. */
    private static JSONArray categoriesOf(JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray cats = p.getJSONArray("categories"), subs = p.getJSONArray("sub_categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = category(cats.getString(i));
            out.put(obj("category", obj("name", c.get("name")), "parent_id", c.get("id"), "category_id", c.get("id")));
        }
        for (int i = 0; i < subs.length(); i++) {
            for (int j = 0; j < categories.length(); j++) {
                JSONArray list = categories.getJSONObject(j).getJSONArray("subs");
                for (int k = 0; k < list.length(); k++) {
                    if (list.getJSONObject(k).getString("id").equals(subs.getString(i))) {
                        out.put(obj("category", obj("name", list.getJSONObject(k).get("name")),
                                "parent_id", categories.getJSONObject(j).get("id"), "category_id", subs.get(i)));
                    }
                }
            }
        }
        return out;
    }

    private static JSONObject category(String id) throws JSONException {
        for (int i = 0; i < categories.length(); i++) if (categories.getJSONObject(i).getString("id").equals(id)) return categories.getJSONObject(i);
        return null;
    }

    private static JSONObject subCategory(String id) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONArray subs = categories.getJSONObject(i).getJSONArray("subs");
            for (int j = 0; j < subs.length(); j++) if (subs.getJSONObject(j).getString("id").equals(id)) return subs.getJSONObject(j);
        }
        return null;
    }

    private static JSONObject post(Req r, String param) {
        return r.store.table("posts").get(r.need(param));
    }

    /**
     * The ids in a list the editor sends as Java list text: "[4, 9]" or
     * "[{"display":"Ann","value":12}, ...]" (the "value"s), or "4, 9".
     */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return out;
        try {
            JSONArray list = new JSONArray(text.trim().startsWith("[") ? text : "[" + text + "]");
            for (int i = 0; i < list.length(); i++) {
                Object v = list.get(i);
                out.add(v instanceof JSONObject ? ((JSONObject) v).getString("value") : String.valueOf(v).trim());
            }
        } catch (JSONException e) {
            throw new HowdyServer.Reply(400, obj("Error", "true", "error", "true", "message", "Not a list: " + text));
        }
        return out;
    }

    static boolean has(JSONArray list, String value) throws JSONException {
        return index(list, value) >= 0;
    }

    private static int index(JSONArray list, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) if (list.getString(i).equals(value)) return i;
        return -1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
