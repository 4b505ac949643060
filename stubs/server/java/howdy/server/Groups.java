package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: groups and classes (create, edit, price, publish, list, view,
 * join, leave, buy). Its records, in Store tables (other areas read and write them by these fields):
 * <ul>
 * <li>"groups": a group or class, by id: id (int), user_id (creator's id, string), group_type
 * (1 group, 3 class), is_group (1 group, 0 class), title, description, category_id, sub_category_id, privacy_id
 * (1 public, 3 private), guest_invite ("1" members may invite, "0"), admin_only_post ("1"/"0"),
 * min_age, max_age, gender_id (int), is_paid_group (0/1), currency_id ("" or an id of
 * Paid_group_currency), is_payment_type ("1" recurring, "3" one-time), is_periodic_membership_fee
 * ("0" from joining date, "1" per period), is_active (0/1), is_submit_for_review (0/1), image (a
 * file of Store.files or ""), partner_id, created ("yyyy-MM-dd HH:mm:ss"), matrix_room_id,
 * additional_informations, terms_and_conditions. Listed to others (Explore) while active, not in
 * review and public.</li>
 * <li>"group_memberships": a paid group's price, by id: id, group_id, name, amount, description,
 * term (monthly, biweekly, quarterly, halfyearly, yearly or "").</li>
 * <li>"group_members": a number invited to or member of a group, by id: id (int), group_id,
 * to_user (the number, "+" code number), user_id (its user's id, "" until that number has logged
 * in: a record is the user's when either matches), invited_by (user id), is_joined (0 invited, 1
 * member), is_approved (0 pending, 1 approved, 2 rejected), reference_no (payment reference or
 * ""), created.</li>
 * <li>"promo_codes": by id: id, event_id (the event's or group's id), code, percentage.</li>
 * </ul>
 * The Super Admin's review of a public group is a service: its stand-in approves at once. Payment
 * is a billing service: its stand-in answers unpaid and grants no membership.
 */
public class Groups {

    private static final int PAGE = 20, MEMBER_PAGE = 10;
    private JSONArray categories;

    void register(HowdyServer s) {
        try {
            JSONObject data = new JSONObject(Store.text("groups_data.json"));
            categories = data.getJSONArray("categories");
            s.store.files.put("group_default.png", Store.bytes("group_default.png"));
        } catch (Exception e) {
            throw new IllegalStateException("data files of the groups area", e);
        }

        s.on("GET_Cate_INFO", r -> {
            r.requireUser();
            JSONArray out = new JSONArray();
            for (int i = 0; i < categories.length(); i++)
                out.put(obj("id", categories.getJSONObject(i).getString("id"), "name", categories.getJSONObject(i).getString("name")));
            return obj("data", out);
        });
        s.on("Get_Sub_Cat", r -> {
            r.requireUser();
            JSONObject category = find(categories, r.need("category_id"));
            return obj("data", category == null ? new JSONArray() : category.getJSONArray("sub_categories"));
        });
        s.on("Paid_group_currency", r -> {
            r.requireUser();
            return obj("data", r.store.currencies);
        });

        s.on("Add_groups", this::add);
        s.on("Edit_groups", r -> {
            JSONObject g = own(r, r.need("room_id"));
            update(r, g);
            return view(r, g);
        });
        s.on("GET_GROUP_PUBLISH", r -> {
            JSONObject g = own(r, r.need("group_id"));
            g.put("is_active", num(r.param("is_active"), g.getInt("is_active")));
            g.put("is_submit_for_review", num(r.param("is_submit_for_review"), g.getInt("is_submit_for_review")));
            if (g.getInt("is_submit_for_review") == 1) {
                // The Super Admin's review (a service): approved at once.
                g.put("is_active", 1).put("is_submit_for_review", 0);
            }
            return view(r, g);
        });
        s.on("Paid_groups", this::prices);
        s.on("Paid_group_category_delete", r -> {
            JSONObject m = r.store.table("group_memberships").get(r.need("category_id"));
            if (m == null) return code(1, "No such membership");
            own(r, m.getString("group_id"));
            r.store.table("group_memberships").remove(m.getString("id"));
            return code(0, "Membership deleted");
        });

        // The lists: Explore (others' public groups), Invited (the user's invites and
        // memberships), Admin (the user's own), 20 a page from "offset".
        s.on("Groups_List_Explore", r -> explore(r, 1));
        s.on("Group_list_data_pagenation_explore", r -> explore(r, 1));
        s.on("Groups_List_Explore_subdomain", r -> explore(r, 1));
        s.on("Grouplist_datapagenation_explore", r -> explore(r, 1));
        s.on("class_List_Explore", r -> explore(r, 3));
        s.on("class_list_data_pagenation_explore", r -> explore(r, 3));
        s.on("class_List_Explore_subdomain", r -> explore(r, 3));
        s.on("classlist_data_pagenation_explore", r -> explore(r, 3));
        s.on("Invited_Groups", r -> invited(r, 1));
        s.on("Groups_List_data_pagenation_Invited_Groups", r -> invited(r, 1));
        s.on("class_Invited_Groups", r -> invited(r, 3));
        s.on("class_List_data_pagenation_Invited_Groups", r -> invited(r, 3));
        s.on("myAdminGroups", r -> admin(r, 1));
        s.on("myAdminGroups_pagination", r -> admin(r, 1));
        s.on("myAdminclass", r -> admin(r, 3));
        s.on("myAdminclass_pagination", r -> admin(r, 3));

        s.on("Group_View_list_data", r -> {
            r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            return g == null ? code(1, "No such group") : code(0, "").put("data", view(r, g));
        });
        s.on("groupViewUrl", r -> {
            r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            if (g == null) return obj("Error", "true", "message", "No such group");
            return obj("Error", "false", "message", "Group", "data", obj("id", g.getInt("id"), "title", g.getString("title"),
                    "user_id", g.getString("user_id"), "guest_invite", "1".equals(g.getString("guest_invite"))));
        });
        s.on("Group_View_group_contact_invite", r -> {
            Store.User u = r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            if (g == null) return code(1, "No such group");
            JSONArray out = new JSONArray();
            for (JSONObject m : members(r, g.getString("id")))
                if (mine(m, u)) out.put(member(r, g, m));
            if (out.length() == 0) // not invited: a record that is not joined
                out.put(member(r, g, obj("id", 0, "to_user", u.mobile, "is_joined", 0, "is_approved", 0, "reference_no", "")));
            return code(0, "").put("data", out);
        });
        s.on("group_contact_invites", r -> {
            r.requireUser();
            JSONArray out = new JSONArray();
            for (JSONObject m : members(r, r.need("room_id")))
                if (m.getInt("is_joined") == 1) out.put(m);
            return obj("error", obj("code", "0"), "data", out);
        });
        s.on("public_group_join", this::join);
        s.on("get_invited_id", r -> {
            Store.User u = r.requireUser();
            JSONObject last = null;
            for (JSONObject m : r.store.table("group_members").values())
                if (mine(m, u) && m.getInt("is_joined") == 1) last = m;
            return last == null ? code(1, "Not a member of any group") : obj("id", last.getInt("id"));
        });
        s.on("leave_group", r -> {
            Store.User u = r.requireUser();
            JSONObject m = r.store.table("group_members").get(r.need("invited_id"));
            if (m == null || !mine(m, u)) return code(1, "No such membership");
            r.store.table("group_members").remove(m.getString("id"));
            return code(0, "Left the group");
        });

        // Members by status, for GroupMemberList (module "group"; the event lists are another
        // area's): page 0 from the *_Mem calls, page n from the paged ones.
        s.on("Event_Invite_memlist/group", r -> memberList(r, null, "0"));
        s.on("Event_Invite_listWithPagination/group", r -> memberList(r, null, r.need("page")));
        s.on("COMING_FOR_EVENT_Mem/group", r -> memberList(r, r.need("coming"), "0"));
        s.on("COMING_FOR_EVENT_OR_NOT/group", r -> memberList(r, r.need("coming"), r.need("page")));

        s.on("group_TicketIndex_call", r -> {
            r.requireUser();
            JSONObject g = r.store.table("groups").get(r.need("group_id"));
            if (g == null) return code(1, "No such group");
            return code(0, "").put("data", obj("currency_id", g.getString("currency_id"), "group_contact_memberships", prices(r, g)));
        });
        s.on("Apply_PromoCode", r -> {
            r.requireUser();
            String id = r.need("event_id"), code = r.need("code").trim();
            for (JSONObject p : r.store.table("promo_codes").values())
                if (p.getString("event_id").equals(id) && p.getString("code").equalsIgnoreCase(code))
                    return obj("Error", "false", "message", "Promo code applied", "data", obj("percentage", p.getString("percentage")));
            return obj("Error", "true", "message", "Invalid promo code");
        });
        s.on("Group_membership_payment", r -> {
            r.requireUser();
            if (r.store.table("group_memberships").get(r.need("group_contact_membership_id")) == null)
                return obj("Error", "true", "message", "No such membership", "payment_status", "unpaid");
            // The billing service's stand-in: never paid, nothing granted.
            return obj("Error", "true", "message", "The billing service did not take the payment.", "payment_status", "unpaid");
        });
    }

    private Object add(Req r) throws Exception {
        Store.User u = r.requireUser();
        if (r.param("title") == null || r.param("title").trim().isEmpty()) throw new HowdyServer.Reply(400, code(1, "Title must be filled out"));
        String id = String.valueOf(r.store.nextId());
        JSONObject g = obj("id", Integer.parseInt(id), "user_id", String.valueOf(u.id), "group_type", 1, "is_group", 1,
                "title", "", "description", "", "category_id", "", "sub_category_id", "", "privacy_id", 1, "guest_invite", "0",
                "admin_only_post", "0", "min_age", "1", "max_age", "100", "gender_id", 3, "is_paid_group", 0, "currency_id", "",
                "is_payment_type", "", "is_periodic_membership_fee", "", "is_active", 0, "is_submit_for_review", 0, "image", "",
                "partner_id", "", "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "matrix_room_id", "",
                "additional_informations", "", "terms_and_conditions", "");
        r.store.table("groups").put(id, g);
        update(r, g);
        return view(r, g);
    }

    /** Stores the fields sent (those given and not empty); a new image comes as Base64 in image_data. */
    private void update(Req r, JSONObject g) throws Exception {
        for (String key : new String[]{"title", "description", "category_id", "sub_category_id", "guest_invite", "admin_only_post",
                "min_age", "max_age", "currency_id", "is_payment_type", "is_periodic_membership_fee", "partner_id",
                "additional_informations", "terms_and_conditions"}) {
            String v = r.param(key);
            if (v != null && !v.isEmpty()) g.put(key, v.trim());
        }
        for (String key : new String[]{"group_type", "privacy_id", "gender_id", "is_paid_group"})
            g.put(key, num(r.param(key), g.getInt(key)));
        g.put("is_group", g.getInt("group_type") == 1 ? 1 : 0);
        String image = r.param("image_data");
        if (image != null && !image.isEmpty()) {
            String name = "group_" + g.get("id") + "_" + r.store.nextId() + ".png";
            r.store.files.put(name, Base64.getMimeDecoder().decode(image));
            g.put("image", name);
        }
    }

    /** Paid_groups (PUT or POST): the prices (an id updates that price, none adds one) and the payment settings. */
    private Object prices(Req r) throws Exception {
        JSONObject g = own(r, r.need("group_id"));
        JSONArray sent = new JSONArray(r.need("group_contact_memberships"));
        for (int i = 0; i < sent.length(); i++) {
            JSONObject p = sent.getJSONObject(i);
            if (p.optString("name").trim().isEmpty() || !p.optString("amount").trim().matches("\\d+(\\.\\d+)?"))
                throw new HowdyServer.Reply(400, code(1, "Each membership needs a name and a price"));
        }
        update(r, g);
        Map<String, JSONObject> table = r.store.table("group_memberships");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject p = sent.getJSONObject(i);
            JSONObject m = table.get(p.optString("id"));
            if (m == null || !m.getString("group_id").equals(g.getString("id"))) {
                String id = String.valueOf(r.store.nextId());
                table.put(id, m = obj("id", id, "group_id", g.getString("id")));
            }
            m.put("name", p.getString("name").trim()).put("amount", p.getString("amount").trim())
                    .put("description", p.optString("description")).put("term", p.optString("term"));
        }
        return code(0, "Memberships saved").put("group_contact_memberships", prices(r, g));
    }

    private Object join(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject g = r.store.table("groups").get(r.need("group_contact_id"));
        if (g == null || g.getInt("is_active") != 1) return code(1, "No such group");
        if (g.getInt("is_paid_group") != 0) return code(1, "This group is paid: buy a membership to join");
        JSONObject m = null;
        for (JSONObject each : members(r, g.getString("id")))
            if (mine(each, u)) m = each;
        if (m == null && g.getInt("privacy_id") == 3) return code(1, "This group is private: join by invitation");
        if (m == null) {
            String id = String.valueOf(r.store.nextId());
            r.store.table("group_members").put(id, m = obj("id", Integer.parseInt(id), "group_id", g.getString("id"),
                    "to_user", u.mobile, "invited_by", "", "reference_no", "", "created", g.getString("created")));
        }
        m.put("user_id", String.valueOf(u.id)).put("is_joined", 1).put("is_approved", 1);
        return code(0, "Joined Successfully").put("id", m.getInt("id"));
    }

    private Object explore(Req r, int type) throws Exception {
        Store.User u = r.requireUser();
        String partner = r.param("domain_id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : newestFirst(r))
            if (g.getInt("group_type") == type && g.getInt("is_active") == 1 && g.getInt("is_submit_for_review") == 0
                    && g.getInt("privacy_id") != 3 && !g.getString("user_id").equals(String.valueOf(u.id))
                    && (partner == null || partner.equals(g.getString("partner_id"))))
                out.add(row(r, g));
        return page(r, out);
    }

    private Object invited(Req r, int type) throws Exception {
        Store.User u = r.requireUser();
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(r.store.table("group_members").values());
        Collections.reverse(all);
        for (JSONObject m : all) {
            JSONObject g = r.store.table("groups").get(m.getString("group_id"));
            if (g != null && g.getInt("group_type") == type && mine(m, u) && m.getInt("is_approved") != 2)
                out.add(obj("group_contact_id", g.getString("id"), "created", m.getString("created"), "group_contact", row(r, g)));
        }
        return page(r, out);
    }

    private Object admin(Req r, int type) throws Exception {
        Store.User u = r.requireUser();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : newestFirst(r))
            if (g.getInt("group_type") == type && g.getString("user_id").equals(String.valueOf(u.id))) out.add(row(r, g));
        return page(r, out);
    }

    /** One page of a member list, in GroupMemberList's invite-list shape; coming "1" members, "0" refused, null all. */
    private Object memberList(Req r, String coming, String page) throws Exception {
        r.requireUser();
        JSONObject g = r.store.table("groups").get(r.need("event_id"));
        if (g == null) return obj("Error", "true", "message", "No such group");
        int accept = 0, reject = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : members(r, g.getString("id"))) {
            String attend = m.getInt("is_joined") == 1 && m.getInt("is_approved") == 1 ? "1" : m.getInt("is_approved") == 2 ? "0" : "2";
            if (attend.equals("1")) accept++;
            if (attend.equals("0")) reject++;
            if (coming != null && !coming.equals(attend)) continue;
            Store.User who = r.store.userById(m.optString("user_id"));
            JSONObject profile = who == null || who.profile.length() == 0 ? null : obj("first_name", who.profile.optString("first_name"),
                    "organization", who.profile.optString("organization"), "occupation", who.profile.optString("occupation"));
            rows.add(obj("id", m.getInt("id"), "to_user", m.getString("to_user"), "attend", attend, "no_people_coming", "1",
                    "image_url", who == null ? "" : who.profile.optString("profile_url"),
                    "user", who == null ? JSONObject.NULL : obj("id", who.id, "user_profile", profile == null ? JSONObject.NULL : profile)));
        }
        return obj("Error", "false", "message", "Members", "accept", accept, "reject", reject,
                "no_people_coming", members(r, g.getString("id")).size(),
                "data", new JSONArray(Store.slice(rows, Math.max(0, num(page, 0)) * MEMBER_PAGE, MEMBER_PAGE)));
    }

    /** The group in every shape its screens read (details, edit reply, publish reply). */
    private JSONObject view(Req r, JSONObject g) throws Exception {
        JSONObject v = new JSONObject(g.toString());
        String image = image(r, g);
        JSONObject payout = r.store.table("payout_emails").get(g.getString("user_id")); // the events area's record
        v.remove("image");
        v.put("category", obj("name", name(g.getString("category_id"), null)))
                .put("sub_category", obj("name", name(g.getString("category_id"), g.getString("sub_category_id"))))
                .put("images", new JSONArray().put(image).put(image).put(image)).put("group_image_url", image)
                .put("group_contact_memberships", prices(r, g))
                .put("address", "").put("is_paid", g.getInt("is_paid_group")).put("is_guest", "0")
                .put("event_description", g.getString("description")).put("website_url", "")
                .put("user", obj("id", g.getString("user_id"), "email", payout == null ? "" : payout.optString("email")));
        return v;
    }

    /** The row of the lists. */
    private JSONObject row(Req r, JSONObject g) throws Exception {
        return obj("id", g.getString("id"), "title", g.getString("title"), "is_paid_group", String.valueOf(g.getInt("is_paid_group")),
                "created", g.getString("created"), "category", obj("name", name(g.getString("category_id"), null)),
                "sub_category", obj("name", name(g.getString("category_id"), g.getString("sub_category_id"))),
                "min_age", g.getString("min_age"), "max_age", g.getString("max_age"), "gender_id", g.getInt("gender_id"),
                "group_image_url", g.getString("image").isEmpty() ? "" : r.fileUrl(g.getString("image")));
    }

    /** A member record as Group_Details_View reads it: user_id is the group's creator. */
    private JSONObject member(Req r, JSONObject g, JSONObject m) throws Exception {
        String image = image(r, g);
        return obj("id", m.getInt("id"), "user_id", g.getString("user_id"), "to_user", m.getString("to_user"),
                "is_joined", m.getInt("is_joined"), "is_approved", m.getInt("is_approved"), "reference_no", m.getString("reference_no"),
                "images", new JSONArray().put(image).put(image).put(image));
    }

    private JSONArray prices(Req r, JSONObject g) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : r.store.table("group_memberships").values())
            if (m.getString("group_id").equals(g.getString("id")))
                out.put(obj("id", m.getString("id"), "name", m.getString("name"), "amount", m.getString("amount"),
                        "description", m.getString("description"), "term", m.getString("term")));
        return out;
    }

    private List<JSONObject> members(Req r, String groupId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.store.table("group_members").values())
            if (m.getString("group_id").equals(groupId)) out.add(m);
        return out;
    }

    private static boolean mine(JSONObject m, Store.User u) {
        return m.optString("user_id").equals(String.valueOf(u.id)) || m.optString("to_user").equals(u.mobile);
    }

    /** The group, if the caller created it: else 403. */
    private static JSONObject own(Req r, String id) throws Exception {
        Store.User u = r.requireUser();
        JSONObject g = r.store.table("groups").get(id);
        if (g == null || !g.getString("user_id").equals(String.valueOf(u.id)))
            throw new HowdyServer.Reply(403, code(1, "Not your group"));
        return g;
    }

    private static List<JSONObject> newestFirst(Req r) {
        List<JSONObject> all = new ArrayList<>(r.store.table("groups").values());
        Collections.reverse(all);
        return all;
    }

    private static JSONObject page(Req r, List<JSONObject> rows) {
        return obj("data", new JSONArray(Store.slice(rows, Math.max(0, num(r.param("offset"), 0)), PAGE)));
    }

    private String image(Req r, JSONObject g) throws Exception {
        return r.fileUrl(g.getString("image").isEmpty() ? "group_default.png" : g.getString("image"));
    }

    /** The name of a category, or of its sub-category; "" when not set. */
    private String name(String categoryId, String subId) throws Exception {
        JSONObject category = find(categories, categoryId);
        if (category == null) return "";
        if (subId == null) return category.getString("name");
        JSONObject sub = find(category.getJSONArray("sub_categories"), subId);
        return sub == null ? "" : sub.getString("name");
    }

    private static JSONObject find(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i);
        return null;
    }

    static int num(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The reply {"error":{"code":c,"message":m}}. */
    private static JSONObject code(int c, String message) {
        return obj("error", obj("code", c, "message", message));
    }
}
