package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: contacts and invitations. Invites phone numbers to a group or class
 * (records "group_members", fields as Groups defines them: a number is stored as "+" code number,
 * a local number taking the inviter's country code) or to an event (records "invites", through
 * Events' invite rules); lists, searches and removes a group's contacts; lists the user's saved
 * groups ("do groups": the groups the user made or joined, with their numbers) for the pickers.
 */
public class Contacts {

    static final int PAGE = 10;

    void register(HowdyServer s) {
        s.on("Group_Event_Invite_call", r -> {
            Store.User u = r.requireUser();
            return inviteToGroup(r, u, r.store.table("groups").get(r.need("group_contact_id")), numbers(r.param("username")));
        });
        s.on("Invite_group", this::inviteGroup);
        s.on("Do_Groups_index_call", this::doGroups);
        s.on("Event_Group_Invited_list", r -> {
            r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            if (g == null) return obj("Error", "true", "message", "No such group");
            // Page 1 is the first.
            JSONArray data = new JSONArray(Store.slice(rows(r, g), Math.max(0, Integer.parseInt(r.need("page")) - 1) * PAGE, PAGE));
            return obj("Error", "false", "message", data.length() + " contacts", "data", data);
        });
        s.on("groupContactSearchURL", r -> {
            r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase(Locale.US);
            JSONArray data = new JSONArray();
            for (JSONObject row : g == null ? new ArrayList<JSONObject>() : rows(r, g)) {
                JSONObject profile = row.getJSONObject("user_profile");
                String name = profile.isNull("first_name") ? "" : profile.getString("first_name").toLowerCase(Locale.US);
                if (!q.isEmpty() && (name.contains(q) || row.getString("username").contains(q))) data.put(row);
            }
            return data.length() == 0 ? obj("Error", "true", "message", "No record found")
                    : obj("Error", "false", "message", data.length() + " found", "data", data);
        });
        s.on("Group_Invite_contact_Remove", r -> {
            Store.User u = r.requireUser();
            JSONObject m = r.store.table("group_members").get(r.need("group_id")); // the member row's id
            JSONObject g = m == null ? null : r.store.table("groups").get(m.getString("group_id"));
            if (g == null || !Events.sameNumber(m.getString("to_user"), r.need("mobile_number")))
                return obj("Error", "true", "message", "No such contact in this group");
            if (!g.getString("user_id").equals(String.valueOf(u.id)) && !m.getString("to_user").equals(u.mobile))
                return obj("Error", "true", "message", "Only the group's admin can remove a contact");
            r.store.table("group_members").remove(m.getString("id"));
            return obj("Error", "false", "message", m.getString("to_user") + " removed from " + g.getString("title"), "data", m);
        });
    }

    /** The numbers of a comma-separated list, without spaces, brackets or dashes. */
    static List<String> numbers(String list) {
        List<String> out = new ArrayList<>();
        for (String n : (list == null ? "" : list).replaceAll("[\\s()\\-]", "").split(","))
            if (!n.isEmpty()) out.add(n);
        return out;
    }

    /** Invites the numbers to the group or class: {"Error","message"}. */
    public static JSONObject inviteToGroup(Req r, Store.User u, JSONObject g, List<String> numbers) throws Exception {
        if (g == null) return obj("Error", "true", "message", "No such group");
        boolean owner = g.getString("user_id").equals(String.valueOf(u.id));
        if (!owner && !("1".equals(g.optString("guest_invite")) && memberOf(r, g, u.mobile) != null))
            return obj("Error", "true", "message", "You can't invite people to this group");
        if (numbers.isEmpty()) return obj("Error", "true", "message", "Pick at least one contact");
        List<String> invited = new ArrayList<>();
        String refused = "Already invited";
        for (String sent : numbers) {
            String number = full(sent, u);
            if (!number.matches("\\+\\d{7,18}")) refused = "Invalid mobile number " + sent;
            else if (Events.sameNumber(number, ownerMobile(r, g))) refused = "The admin is in the group";
            else if (memberOf(r, g, number) == null) {
                String id = String.valueOf(r.store.nextId());
                Store.User who = r.store.userByMobile(number);
                r.store.table("group_members").put(id, obj("id", Integer.parseInt(id), "group_id", g.getString("id"), "to_user", number,
                        "user_id", who == null ? "" : String.valueOf(who.id), "invited_by", String.valueOf(u.id), "is_joined", 0,
                        "is_approved", 0, "reference_no", "", "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                invited.add(number);
            }
        }
        if (invited.isEmpty()) return obj("Error", "true", "message", refused);
        return obj("Error", "false", "message", invited.size() + " contact" + (invited.size() > 1 ? "s" : "") + " invited to " + g.getString("title"));
    }

    /** A number as "+" code number: a local one takes the inviter's country code. */
    static String full(String sent, Store.User u) {
        if (sent.startsWith("+")) return sent;
        String local = sent.replaceFirst("^0+", "");
        return u.mobile.length() > local.length() ? u.mobile.substring(0, u.mobile.length() - local.length()) + local : "+" + local;
    }

    /** Invite_group (PUT, JSON {"group_invite":[{"mobiles":[{"number"}]}],"types":"group"|"event"}): {"error":{code,message}}. */
    private Object inviteGroup(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject body = r.json();
        JSONArray mobiles = body.getJSONArray("group_invite").getJSONObject(0).getJSONArray("mobiles");
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < mobiles.length(); i++) numbers.addAll(numbers(mobiles.getJSONObject(i).getString("number")));
        String room = r.need("room_id");
        JSONObject reply = numbers.isEmpty() ? obj("Error", "true", "message", "Pick at least one contact")
                : "event".equals(body.optString("types")) ? Events.inviteAll(r, u, Events.event(r.store, room), String.join(",", numbers))
                : inviteToGroup(r, u, r.store.table("groups").get(room), numbers);
        return obj("error", obj("code", "false".equals(reply.getString("Error")) ? 0 : 1, "message", reply.getString("message")));
    }

    /** The user's groups and classes (made or joined), with the numbers of their other contacts. */
    private Object doGroups(Req r) throws Exception {
        Store.User u = r.requireUser();
        String eventId = r.param("event_id");
        JSONArray data = new JSONArray();
        for (JSONObject g : r.store.table("groups").values()) {
            JSONObject mine = memberOf(r, g, u.mobile);
            if (!g.getString("user_id").equals(String.valueOf(u.id)) && (mine == null || mine.getInt("is_joined") != 1)) continue;
            JSONObject usernames = new JSONObject();
            if (!g.getString("user_id").equals(String.valueOf(u.id))) usernames.put("0", ownerMobile(r, g));
            for (JSONObject m : members(r, g))
                if (!m.getString("to_user").equals(u.mobile)) usernames.put(m.getString("id"), m.getString("to_user"));
            int invited = 0;
            for (java.util.Iterator<String> k = usernames.keys(); k.hasNext(); ) {
                String number = usernames.getString(k.next());
                for (JSONObject inv : r.store.table("invites").values())
                    if (inv.optString("event_id").equals(eventId) && Events.sameNumber(inv.optString("to_user"), number)) {
                        invited++;
                        break;
                    }
            }
            data.put(obj("id", g.getString("id"), "title", g.getString("title"), "user_id", g.getString("user_id"),
                    "invited", String.valueOf(invited), "member", String.valueOf(usernames.length()), "usernames", usernames));
        }
        if (data.length() == 0) return obj("Error", "true", "message", "No Groups");
        return obj("Error", "false", "message", data.length() + " groups", "page", "0", "data", data);
    }

    /** The group's contacts as ContactFromGroupContacts reads them: the admin first, then the members. */
    private static List<JSONObject> rows(Req r, JSONObject g) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(row(r, "0", "1", ownerMobile(r, g), r.store.userById(g.getString("user_id"))));
        for (JSONObject m : members(r, g)) {
            Store.User who = r.store.userById(m.optString("user_id"));
            if (who == null) who = r.store.userByMobile(m.getString("to_user"));
            rows.add(row(r, m.getString("id"), "0", m.getString("to_user"), who));
        }
        return rows;
    }

    private static JSONObject row(Req r, String id, String admin, String number, Store.User who) throws Exception {
        return obj("id", id, "is_admin", admin, "username", number, "image_url", who == null ? "" : Profile.avatar(r, who),
                "user_profile", Profile.card(who == null ? "" : Profile.name(who), who).put("mobile", number)
                        .put("user_id", who == null ? "" : String.valueOf(who.id)));
    }

    /** The group's member records (invited or joined, not rejected), in the order made. */
    private static List<JSONObject> members(Req r, JSONObject g) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.store.table("group_members").values())
            if (m.getString("group_id").equals(g.getString("id")) && m.optInt("is_approved") != 2) out.add(m);
        return out;
    }

    private static JSONObject memberOf(Req r, JSONObject g, String number) throws Exception {
        for (JSONObject m : members(r, g)) if (Events.sameNumber(m.getString("to_user"), number)) return m;
        return null;
    }

    private static String ownerMobile(Req r, JSONObject g) throws Exception {
        Store.User owner = r.store.userById(g.getString("user_id"));
        return owner == null ? "" : owner.mobile;
    }
}
