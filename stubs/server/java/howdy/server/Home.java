package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the home screen's calls. Badge_count counts, per user, what has
 * reached the user and not been seen: feed posts of others (Store table "posts") newer than the
 * feed was last opened, events the user is invited to, not yet seen, and groups and classes
 * (table "groups", group_type 1 and 3) inviting the user, not yet seen. badgeUpdateApi marks seen: "feed" (id "0": all of it), "event", "group" or
 * "class" by id; opening an event's details (Event_View_list_data) marks it seen too.
 * Seen marks live in table "badge_seen" by user id: {feed: last post id seen, event/group/class:
 * [ids]}. shareapp answers the refer-and-earn text.
 */
public class Home {

    static final String SHARE_TEXT = "##PHONE##invites you to Howdy: events, tickets, groups and classes"
            + " near you. Join with my number and we both earn rewards: ";

    void register(HowdyServer s) {
        s.on("Badge_count", this::count);
        s.on("badgeUpdateApi", this::seen);
        s.on("shareapp", r -> {
            r.requireUser();
            return obj("data", obj("description", SHARE_TEXT));
        });
    }

    private static JSONObject marks(Req r, Store.User u) throws Exception {
        Map<String, JSONObject> seen = r.store.table("badge_seen");
        JSONObject m = seen.get(String.valueOf(u.id));
        if (m == null) seen.put(String.valueOf(u.id), m = obj("feed", 0, "event", new JSONArray(), "group", new JSONArray(),
                "class", new JSONArray()));
        return m;
    }

    private Object count(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject m = marks(r, u);
        String me = String.valueOf(u.id);
        int feed = 0;
        for (Map.Entry<String, JSONObject> p : r.store.table("posts").entrySet())
            if (!me.equals(p.getValue().optString("user_id")) && Groups.num(p.getKey(), 0) > m.getInt("feed")
                    && Feeds.visible(r.store, u, p.getValue())) feed++;
        JSONObject events = new JSONObject(), groups = unseen(r, 1, m.getJSONArray("group"), u),
                classes = unseen(r, 3, m.getJSONArray("class"), u);
        for (JSONObject e : r.store.table("events").values())
            if (!Events.isAdmin(e, u) && !Feeds.has(m.getJSONArray("event"), e.getString("id"))
                    && Events.inviteOf(r.store, e.getString("id"), u) != null)
                events.put(e.getString("id"), 1);
        return obj("data", obj("feed", String.valueOf(feed), "event", String.valueOf(events.length()),
                "group", String.valueOf(groups.length()), "class", String.valueOf(classes.length()),
                "modules", obj("events", events, "groups", groups, "classes", classes)));
    }

    /** Groups (type 1) or classes (type 3) of others inviting the user, not seen. */
    private static JSONObject unseen(Req r, int type, JSONArray seen, Store.User u) throws Exception {
        JSONObject out = new JSONObject();
        for (JSONObject g : r.store.table("groups").values()) {
            String id = g.optString("id");
            if (g.optInt("group_type") != type || String.valueOf(u.id).equals(g.optString("user_id")) || Feeds.has(seen, id)) continue;
            boolean invited = false;
            for (JSONObject m : r.store.table("group_members").values())
                invited |= m.optString("group_id").equals(id) && (m.optString("to_user").equals(u.mobile)
                        || m.optString("user_id").equals(String.valueOf(u.id)));
            if (invited) out.put(id, 1);
        }
        return out;
    }

    /** Marks an item of a module ("event", "group", "class") seen by the user. */
    static void markSeen(Req r, Store.User u, String module, String id) throws Exception {
        JSONArray ids = marks(r, u).getJSONArray(module);
        if (!Feeds.has(ids, id)) ids.put(id);
    }

    private Object seen(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject m = marks(r, u);
        String module = r.need("module"), id = r.need("event_id");
        if (module.equals("feed")) {
            int last = 0;
            for (String p : r.store.table("posts").keySet()) last = Math.max(last, Groups.num(p, 0));
            m.put("feed", id.equals("0") ? last : Math.max(m.getInt("feed"), Groups.num(id, 0)));
        } else if (m.has(module)) {
            markSeen(r, u, module, id);
        }
        return obj("Error", "false", "message", "Seen");
    }
}
