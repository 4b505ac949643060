package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the home screen's calls. Badge_count counts, per user, what has
 * reached the user and not been seen: feed posts of others (Store table "posts") newer than the
 * feed was last opened, events the user may see (invited or public, not the user's own) not yet
 * marked seen, and groups and classes (tables "groups" and "classes") of others likewise.
 * badgeUpdateApi marks seen: "feed" (id "0": all of it), "event", "group" or "class" by id.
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

    private static boolean has(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) if (ids.optString(i).equals(id)) return true;
        return false;
    }

    private Object count(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject m = marks(r, u);
        String me = String.valueOf(u.id);
        int feed = 0;
        for (Map.Entry<String, JSONObject> p : r.store.table("posts").entrySet())
            if (!me.equals(p.getValue().optString("user_id")) && num(p.getKey()) > m.getInt("feed")) feed++;
        JSONObject events = new JSONObject(), groups = unseen(r, "groups", m.getJSONArray("group"), me),
                classes = unseen(r, "classes", m.getJSONArray("class"), me);
        for (JSONObject e : r.store.table("events").values())
            if (!Events.isAdmin(e, u) && !has(m.getJSONArray("event"), e.getString("id"))
                    && (Events.inviteOf(r.store, e.getString("id"), u) != null
                    || (!"2".equals(e.optString("event_type_id")) && "1".equals(e.optString("is_active")))))
                events.put(e.getString("id"), 1);
        return obj("data", obj("feed", String.valueOf(feed), "event", String.valueOf(events.length()),
                "group", String.valueOf(groups.length()), "class", String.valueOf(classes.length()),
                "modules", obj("events", events, "groups", groups, "classes", classes)));
    }

    private static JSONObject unseen(Req r, String table, JSONArray seen, String me) throws Exception {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, JSONObject> g : r.store.table(table).entrySet())
            if (!me.equals(g.getValue().optString("user_id")) && !has(seen, g.getKey())) out.put(g.getKey(), 1);
        return out;
    }

    private static int num(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object seen(Req r) throws Exception {
        JSONObject m = marks(r, r.requireUser());
        String module = r.need("module"), id = r.need("event_id");
        if (module.equals("feed")) {
            int last = 0;
            for (String p : r.store.table("posts").keySet()) last = Math.max(last, num(p));
            m.put("feed", id.equals("0") ? last : Math.max(m.getInt("feed"), num(id)));
        } else if (m.has(module) && !has(m.getJSONArray(module), id)) {
            m.getJSONArray(module).put(id);
        }
        return obj("Error", "false", "message", "Seen");
    }
}
