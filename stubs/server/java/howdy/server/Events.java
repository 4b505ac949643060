package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: events (create, edit, ticket types, categories, lists, search,
 * report), the invites to them, the payout e-mail check and the place search that stands in for
 * Google Places. Reference data beside this class: event_categories.json, places.json (and
 * currencies.json, read by the Store). Records (Store tables; values are strings unless said):
 * <ul>
 * <li>"events", by id: id, user_id (the organiser), title, description (venue text), date_time and
 * end_date_time (as the date step sends them, "yyyy-MM-dd HH:mm"), address, latitude, longitude,
 * city, state, country, zip_code, is_active, event_description, website_url, video_url,
 * stop_selling_ticket (hours), image (name in Store.files, or ""), partner_id, event_type_id ("1"
 * public, "2" private), guest_invite, is_guest, is_paid, admin_only_post, category_id ("1,3"),
 * currency_type, is_featured_event, is_draft, matrix_room_id, created (millis, a number);
 * optional JSON arrays of user ids editors and checkers (other areas fill them).</li>
 * <li>"event_tickets" (ticket types), by id: id, event_id, user_id, type, price, ticket (seats),
 * currency_type.</li>
 * <li>"invites", by id: id, event_id, from_user (user id), to_user (the number as sent, without
 * spaces, brackets or dashes), attend ("2" invited, "1" coming, "0" not coming; the attend area
 * adds its own), no_people_coming, created.</li>
 * <li>"tickets" (tickets held; made by the attend and manage areas, read here): id, event_id,
 * user_id (holder), event_ticket_id, ticket_id, ticket_otp, is_checkin.</li>
 * <li>"event_reports": id, event_id, user_id. "payout_emails", by user id: email, verified.</li>
 * </ul>
 * The public static helpers give other areas the same event shape and rules.
 */
public class Events {

    static final int PAGE = 15;
    private final SecureRandom random = new SecureRandom();
    private JSONArray categories, places;

    void register(HowdyServer s) {
        try {
            categories = new JSONArray(Store.text("event_categories.json"));
            places = new JSONArray(Store.text("places.json"));
        } catch (Exception e) {
            throw new IllegalStateException("data files of the stand-in server", e);
        }
        s.on("Event_Add", this::add);
        s.on("Event_Edit_add", this::edit);
        s.on("Event_Ticket_add", this::ticketAdd);
        s.on("Event_Category", r -> {
            r.requireUser();
            return obj("Error", "false", "message", "Categories", "data", categories);
        });
        s.on("Event_View_list_data", this::view);
        s.on("Event_list_data", r -> list(r, "explore", "0"));
        s.on("Event_list_data_pagenation", r -> list(r, "explore", r.param("page")));
        s.on("Event_list_data_subdomain", r -> list(r, "explore", "0"));
        s.on("Eventlist_data_pagenation_subdomain", r -> list(r, "explore", r.param("page")));
        s.on("Event_invite_to_list_data", r -> list(r, "invited", "0"));
        s.on("Event_invite_to_list_datapagenation", r -> list(r, "invited", r.param("page")));
        s.on("Eventinvite_listdata_subdomain", r -> list(r, "invited", "0"));
        s.on("Eventinvitelist_datapagenation_subdomain", r -> list(r, "invited", r.param("page")));
        s.on("Event_Tickets_list_data", r -> list(r, "tickets", null));
        s.on("Event_Search_expolre", r -> list(r, "search", null));
        s.on("Search_event_list_data", this::searchOne);
        s.on("Event_Invite", this::invite);
        s.on("Event_report", this::report);
        s.on("Verification_email", this::payoutState);
        s.on("Email_Verification", this::payoutEmail);
        s.on("Otp_Verification", this::payoutOtp);
        s.on("place/autocomplete/json", this::autocomplete);
        s.on("geocode/json", this::geocode);
    }

    // ---- shared helpers ----

    /** The event with this id, or null. */
    public static JSONObject event(Store store, String id) {
        return id == null ? null : store.table("events").get(id);
    }

    /** The organiser or one of the event's editors. */
    public static boolean isAdmin(JSONObject event, Store.User user) {
        String id = String.valueOf(user.id);
        if (id.equals(event.optString("user_id"))) return true;
        JSONArray editors = event.optJSONArray("editors");
        for (int i = 0; editors != null && i < editors.length(); i++) if (id.equals(editors.optString(i))) return true;
        return false;
    }

    /** Whether two numbers are the same phone: equal digits, or one ending in the other's 7+ digits. */
    public static boolean sameNumber(String a, String b) {
        String x = a == null ? "" : a.replaceAll("\\D", ""), y = b == null ? "" : b.replaceAll("\\D", "");
        if (x.length() < 7 || y.length() < 7) return x.equals(y) && !x.isEmpty();
        return x.endsWith(y) || y.endsWith(x);
    }

    /** The user whose number is the same phone as this one (the last made when several), or null. */
    static Store.User userByNumber(Store store, String number) {
        Store.User found = null;
        for (Store.User other : store.users.values()) if (sameNumber(other.mobile, number)) found = other;
        return found;
    }

    /** A new invite (attend "2", no one coming yet) of a number to the event, from a user id. */
    static JSONObject newInvite(Store store, String eventId, String fromUser, String toUser) {
        String id = String.valueOf(store.nextId());
        JSONObject inv = obj("id", id, "event_id", eventId, "from_user", fromUser, "to_user", toUser,
                "attend", "2", "no_people_coming", "0", "created", System.currentTimeMillis());
        store.table("invites").put(id, inv);
        return inv;
    }

    /** Refuses (Reply) a ticket-type row without a type, a price or a number of seats. */
    static void ticketRow(String type, String price, String seats) {
        if (type.trim().isEmpty() || !price.matches("\\d+(\\.\\d+)?") || !seats.matches("[1-9]\\d*"))
            throw new HowdyServer.Reply(200, obj("Error", "true", "message", "Each ticket needs a type, a price and a number of seats"));
    }

    /** The user's invite to the event (first made), or null. */
    public static JSONObject inviteOf(Store store, String eventId, Store.User user) {
        for (JSONObject inv : store.table("invites").values())
            if (inv.optString("event_id").equals(eventId) && sameNumber(inv.optString("to_user"), user.mobile)) return inv;
        return null;
    }

    /** {id, email, user_profile {id, first_name}} of a user (first_name JSON null when not set). */
    public static JSONObject userJson(Store store, String userId) {
        Store.User u = store.userById(userId);
        JSONObject p = u == null ? new JSONObject() : u.profile;
        Object first = p.optString("first_name", p.optString("firstname", ""));
        return obj("id", userId, "email", p.optString("email", ""), "user_profile",
                obj("id", userId, "first_name", "".equals(first) ? JSONObject.NULL : first));
    }

    /** The event as the screens read it (Event_View_list_data data, list rows), seen by the user. */
    public static JSONObject eventJson(Req r, JSONObject e, Store.User user) throws Exception {
        String id = e.getString("id");
        JSONObject o = new JSONObject(e.toString());
        o.remove("editors");
        o.remove("checkers");
        o.remove("image");
        String[] when = displayDate(e.optString("date_time"));
        o.put("date_time", when[0]).put("event_date", when[1]).put("event_month", when[2]).put("event_time", when[3]);
        o.put("end_date_time", displayDate(e.optString("end_date_time"))[0]);
        o.put("image_url", e.optString("image").isEmpty() ? "" : r.fileUrl(e.getString("image")));
        boolean isPublic = !"2".equals(e.optString("event_type_id"));
        o.put("event_type", obj("id", isPublic ? "1" : "2", "name", isPublic ? "Public" : "Private"));
        o.put("user", userJson(r.store, e.optString("user_id")));
        o.put("admin", isAdmin(e, user) ? "1" : "0");
        JSONArray invites = new JSONArray();
        JSONObject mine = inviteOf(r.store, id, user);
        if (mine != null) invites.put(mine);
        o.put("EventInvites", invites);
        JSONArray tickets = new JSONArray();
        for (JSONObject t : r.store.table("tickets").values()) {
            if (!t.optString("event_id").equals(id) || !t.optString("user_id").equals(String.valueOf(user.id))) continue;
            JSONObject type = r.store.table("event_tickets").get(t.optString("event_ticket_id"));
            JSONObject et = type == null ? obj("id", "", "user_id", e.optString("user_id"), "event_id", id, "type", "", "price", "0",
                    "ticket", "0", "currency_type", e.optString("currency_type")) : new JSONObject(type.toString());
            et.put("event_tickets", et.optString("ticket")).put("is_buy", true);
            tickets.put(obj("id", t.optString("id"), "user_id", t.optString("user_id"), "event_owner_id", e.optString("user_id"),
                    "event_id", id, "ticket_otp", t.optString("ticket_otp"), "is_checkin", t.optString("is_checkin", "0"),
                    "ticket_id", t.optString("ticket_id"), "event_ticket", et));
        }
        if (tickets.length() > 0) o.put("TicketDetails", tickets);
        o.put("user_checkers", e.has("checkers") ? e.getJSONArray("checkers") : new JSONArray());
        o.put("stop_selling", stopSelling(e) ? "1" : "0");
        o.put("event_permissions", e.has("event_permissions") ? e.get("event_permissions") : "");
        o.put("is_set_permission", e.optString("is_set_permission", "0"));
        return o;
    }

    /** ["yyyy-MM-ddTHH:mm:00", day, "Mar", "07:30 PM"] of a date as sent (seconds ignored); blanks when it doesn't parse. */
    static String[] displayDate(String sent) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"}) {
            try {
                java.util.Date d = new SimpleDateFormat(pattern, Locale.US).parse(sent);
                return new String[]{new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d),
                        new SimpleDateFormat("dd", Locale.US).format(d), new SimpleDateFormat("MMM", Locale.US).format(d),
                        new SimpleDateFormat("hh:mm a", Locale.US).format(d)};
            } catch (ParseException ignored) {
            }
        }
        return new String[]{sent, "", "", ""};
    }

    private static boolean stopSelling(JSONObject e) {
        String[] when = displayDate(e.optString("date_time"));
        if (when[1].isEmpty()) return false;
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(when[0]).getTime();
            double hours = Double.parseDouble(e.optString("stop_selling_ticket", "0").isEmpty() ? "0" : e.optString("stop_selling_ticket", "0"));
            return System.currentTimeMillis() > start - (long) (hours * 3600000);
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean visible(Store store, JSONObject e, Store.User u) {
        return isAdmin(e, u) || (!"2".equals(e.optString("event_type_id")) && "1".equals(e.optString("is_active")))
                || inviteOf(store, e.optString("id"), u) != null;
    }

    // ---- create and edit ----

    private static final String[] FIELDS = {"title", "description", "date_time", "end_date_time", "address", "latitude",
            "longitude", "city", "country", "state", "zip_code", "is_active", "event_description", "website_url", "video_url",
            "stop_selling_ticket", "partner_id", "event_type_id", "guest_invite", "is_guest", "is_paid", "admin_only_post",
            "category_id", "is_draft"};

    private Object add(Req r) throws Exception {
        Store.User u = r.requireUser();
        if (r.param("title") == null || r.param("title").trim().isEmpty())
            return obj("Error", "true", "message", "Please enter the event title");
        String id = String.valueOf(r.store.nextId());
        JSONObject e = obj("id", id, "user_id", String.valueOf(u.id), "is_active", "1", "event_type_id", "1", "guest_invite", "0",
                "is_guest", "0", "is_paid", "0", "admin_only_post", "0", "category_id", "", "currency_type", "", "is_featured_event", "0",
                "is_draft", "0", "matrix_room_id", "event-" + id, "image", "", "created", System.currentTimeMillis());
        for (String f : FIELDS) e.put(f, r.param(f) != null ? r.param(f) : e.optString(f, ""));
        List<Req.Part> image = r.files.get("attachment[filename]");
        if (image != null && !image.isEmpty() && image.get(0).data.length > 0) {
            String name = "event_" + id + (image.get(0).filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            r.store.files.put(name, image.get(0).data);
            e.put("image", name);
        }
        r.store.table("events").put(id, e);
        return obj("message", "Event created successfully", "Error", "false", "data", obj("event_id", id));
    }

    /** The event of the call's event_id that the user may change, or a Reply refusing. */
    private static JSONObject ownEvent(Req r, Store.User u) {
        JSONObject e = event(r.store, r.param("event_id"));
        if (e == null) throw new HowdyServer.Reply(200, obj("Error", "true", "message", "No such event"));
        if (!isAdmin(e, u)) throw new HowdyServer.Reply(200, obj("Error", "true", "message", "Only the organiser can change this event"));
        return e;
    }

    private Object edit(Req r) throws Exception {
        JSONObject e = ownEvent(r, r.requireUser());
        for (String f : FIELDS) if (r.param(f) != null) e.put(f, r.param(f));
        return obj("Error", "false", "message", "Event updated successfully", "data", obj("event_id", e.getString("id")));
    }

    private Object ticketAdd(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = ownEvent(r, u);
        JSONObject body = r.json();
        JSONArray rows = body.getJSONArray("ticket");
        String currency = body.optString("currency_type", "INR");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ticketRow(row.optString("type"), row.optString("price"), row.optString("ticket"));
        }
        r.store.table("event_tickets").values().removeIf(t -> t.optString("event_id").equals(e.optString("id")));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            r.store.add("event_tickets", "event_id", e.getString("id"), "user_id", String.valueOf(u.id), "type", row.getString("type").trim(),
                    "price", row.getString("price"), "ticket", row.getString("ticket"), "currency_type", currency);
        }
        e.put("currency_type", currency).put("is_paid", "1");
        return obj("Error", "false", "message", rows.length() + " ticket types saved");
    }

    // ---- read ----

    private Object view(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = event(r.store, r.param("event_id"));
        if (e == null || !visible(r.store, e, u))
            return obj("Error", "true", "error", "true", "message", "No such event");
        Home.markSeen(r, u, "event", e.getString("id"));
        double low = -1, high = 0;
        for (JSONObject t : r.store.table("event_tickets").values()) {
            if (!t.optString("event_id").equals(e.getString("id"))) continue;
            double p = Double.parseDouble(t.getString("price"));
            low = low < 0 ? p : Math.min(low, p);
            high = Math.max(high, p);
        }
        return obj("Error", "false", "error", "false", "message", "Event details", "ticket_lower", price(Math.max(low, 0)),
                "ticket_higher", price(high), "currency_type", e.optString("currency_type"), "data", eventJson(r, e, u));
    }

    private static String price(double p) {
        return p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
    }

    /** Explore, invited, my tickets or search, newest first; explore and invited 15 a page. */
    private Object list(Req r, String kind, String page) throws Exception {
        Store.User u = r.requireUser();
        String domain = r.param("domain_id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : r.store.table("events").values()) {
            if (domain != null && !domain.equals(e.optString("partner_id")) || Attend.blocked(r.store, u, e.optString("user_id"))) continue;
            boolean invited = !isAdmin(e, u) && inviteOf(r.store, e.optString("id"), u) != null;
            if (kind.equals("invited") ? invited : kind.equals("tickets") ? invited || hasTicket(r.store, e, u)
                    : visible(r.store, e, u) && (!kind.equals("search") || matches(r, e))) found.add(e);
        }
        Collections.reverse(found);
        if (page != null) found = Store.slice(found, PAGE * Math.max(0, Integer.parseInt(page.isEmpty() ? "0" : page)), PAGE);
        if (found.isEmpty()) return obj("Error", "true", "message", kind.equals("invited") ? "No invitations yet" : "No events found");
        JSONArray data = new JSONArray();
        for (JSONObject e : found) {
            JSONObject o = eventJson(r, e, u);
            if (kind.equals("tickets") && !o.has("TicketDetails")) o.put("TicketDetails", new JSONArray());
            data.put(o);
        }
        return obj("Error", "false", "message", data.length() + " events", "data", data);
    }

    /** Whether the user holds a ticket of the event. */
    static boolean hasTicket(Store store, JSONObject e, Store.User u) {
        for (JSONObject t : store.table("tickets").values())
            if (t.optString("event_id").equals(e.optString("id")) && t.optString("user_id").equals(String.valueOf(u.id))) return true;
        return false;
    }

    /** Keyword in the title, venue, address or description; category; within 50 km of a place. */
    private static boolean matches(Req r, JSONObject e) {
        String q = r.param("search_key") == null ? "" : r.param("search_key").trim().toLowerCase(Locale.US);
        String text = (e.optString("title") + " " + e.optString("description") + " " + e.optString("address") + " "
                + e.optString("event_description")).toLowerCase(Locale.US);
        if (!q.isEmpty() && !text.contains(q)) return false;
        String category = r.param("category_id");
        if (category != null && !category.isEmpty() && !("," + e.optString("category_id") + ",").contains("," + category + ",")) return false;
        try {
            double lat = Double.parseDouble(r.param("latitude")), lng = Double.parseDouble(r.param("longitude"));
            if (lat == 0 && lng == 0) return true;
            return km(lat, lng, Double.parseDouble(e.optString("latitude")), Double.parseDouble(e.optString("longitude"))) <= 50;
        } catch (NullPointerException | NumberFormatException ex) {
            return true;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The newest event, group or class the user may see whose title holds the keyword. */
    private Object searchOne(Req r) throws Exception {
        Store.User u = r.requireUser();
        String q = r.param("search_key") == null ? "" : r.param("search_key").trim().toLowerCase(Locale.US);
        JSONObject best = null;
        int bestId = -1;
        for (JSONObject e : r.store.table("events").values())
            if (!q.isEmpty() && visible(r.store, e, u) && e.optString("title").toLowerCase(Locale.US).contains(q) && e.getInt("id") > bestId) {
                bestId = e.getInt("id");
                best = eventJson(r, e, u).put("chatroom_id", e.optString("matrix_room_id"));
            }
        for (JSONObject g : r.store.table("groups").values()) {
            boolean listed = g.optInt("is_active") == 1 && g.optInt("privacy_id") != 3 || String.valueOf(u.id).equals(g.optString("user_id"));
            if (!q.isEmpty() && listed && g.optString("title").toLowerCase(Locale.US).contains(q) && g.getInt("id") > bestId) {
                bestId = g.getInt("id");
                String[] when = displayDate(g.optString("created"));
                boolean isPublic = g.optInt("privacy_id") != 3;
                best = obj("id", g.getString("id"), "user_id", g.optString("user_id"), "title", g.optString("title"),
                        "description", g.optString("description"), "address", "", "latitude", "", "longitude", "",
                        "event_type_id", isPublic ? "1" : "2", "is_active", g.optString("is_active"), "chatroom_id",
                        g.optString("matrix_room_id"), "guest_invite", g.optString("guest_invite"), "is_paid",
                        g.optString("is_paid_group"), "is_guest", "0", "event_type", obj("id", isPublic ? "1" : "2", "name",
                        isPublic ? "Public" : "Private"), "user", userJson(r.store, g.optString("user_id")), "event_date", when[1],
                        "event_month", when[2], "event_time", when[3], "image_url", g.optString("image").isEmpty() ? ""
                        : r.fileUrl(g.getString("image")));
            }
        }
        return best != null ? obj("Error", "false", "message", "Found", "data", best)
                : obj("Error", "true", "message", "No event or class found for \"" + q + "\"");
    }

    // ---- invites and reports ----

    private Object invite(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject g = r.store.table("groups").get(r.param("event_id")); // the pickers send a group's id too
        if (event(r.store, r.param("event_id")) == null && g != null) return Contacts.inviteToGroup(r, u, g, Contacts.numbers(r.param("username")));
        return inviteAll(r, u, event(r.store, r.param("event_id")), r.param("username") == null ? "" : r.param("username"));
    }

    /** Invites each number of a comma-separated list: the reply of a success (all named), else of the first refusal. */
    public static JSONObject inviteAll(Req r, Store.User u, JSONObject e, String numbers) throws Exception {
        JSONObject out = null;
        List<String> sent = new ArrayList<>();
        for (String number : numbers.replaceAll("[\\s()\\-]", "").split(",")) {
            JSONObject one = invite(r, u, e, number);
            if ("false".equals(one.getString("Error"))) sent.add(number);
            if (out == null || "false".equals(one.getString("Error"))) out = one;
        }
        return sent.size() > 1 ? out.put("message", "Invitations sent to " + String.join(", ", sent)) : out;
    }

    private static JSONObject invite(Req r, Store.User u, JSONObject e, String number) throws Exception {
        if (e == null) return obj("Error", "true", "message", "No such event");
        JSONObject mine = inviteOf(r.store, e.getString("id"), u);
        if (!isAdmin(e, u) && !(mine != null && "1".equals(e.optString("guest_invite"))))
            return obj("Error", "true", "message", "You can't invite people to this event");
        if (!number.matches("\\+?\\d{7,18}")) return obj("Error", "true", "message", "Invalid mobile number");
        if (sameNumber(number, u.mobile)) return obj("Error", "true", "message", "You can't invite yourself");
        JSONArray users = new JSONArray();
        for (Store.User other : r.store.users.values()) if (sameNumber(other.mobile, number)) users.put(obj("id", String.valueOf(other.id)));
        for (JSONObject inv : r.store.table("invites").values())
            if (inv.optString("event_id").equals(e.getString("id")) && sameNumber(inv.optString("to_user"), number))
                return obj("Error", "true", "message", number + " is already invited", "data", users, "event_invite_status", inv);
        JSONObject inv = newInvite(r.store, e.getString("id"), String.valueOf(u.id), number);
        if (r.param("group_contact_id") != null) inv.put("group_contact_id", r.param("group_contact_id"));
        return obj("Error", "false", "message", "Invitation sent to " + number, "data", users, "event_invite_status", inv);
    }

    private Object report(Req r) {
        Store.User u = r.requireUser();
        JSONObject e = event(r.store, r.param("event_id"));
        if (e == null) return obj("Error", "true", "message", "No such event");
        if (isAdmin(e, u)) return obj("Error", "true", "message", "You can't report your own event");
        Map<String, JSONObject> reports = r.store.table("event_reports");
        for (JSONObject rep : reports.values())
            if (rep.optString("event_id").equals(e.optString("id")) && rep.optString("user_id").equals(String.valueOf(u.id)))
                return obj("Error", "true", "message", "You have already reported this event");
        r.store.add("event_reports", "event_id", e.optString("id"), "user_id", String.valueOf(u.id));
        return obj("Error", "false", "message", "Thank you. We will review this event.");
    }

    // ---- payout e-mail ----

    private JSONObject payout(Req r, Store.User u) {
        Map<String, JSONObject> emails = r.store.table("payout_emails");
        JSONObject p = emails.get(String.valueOf(u.id));
        if (p == null) emails.put(String.valueOf(u.id), p = obj("email", "", "verified", "0"));
        return p;
    }

    private Object payoutState(Req r) {
        JSONObject p = payout(r, r.requireUser());
        boolean verified = "1".equals(p.optString("verified"));
        return obj("Error", verified ? "false" : "true", "message", verified ? "Payout e-mail verified: " + p.optString("email")
                : "Payout e-mail not verified", "currency", r.store.currencies);
    }

    private Object payoutEmail(Req r) throws Exception {
        JSONObject p = payout(r, r.requireUser());
        String email = r.param("paypal_email_id") == null ? "" : r.param("paypal_email_id").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return obj("Error", "true", "message", "Invalid e-mail address");
        String otp = String.format("%06d", random.nextInt(1000000));
        r.store.otps.put(email, otp);
        p.put("pending", email).put("currency", r.param("is_currency") == null ? "" : r.param("is_currency"));
        System.out.println("[howdy-server] E-mail to " + email + ": your OTP is " + otp);
        return obj("Error", "false", "message", "OTP sent to " + email);
    }

    private Object payoutOtp(Req r) throws Exception {
        JSONObject p = payout(r, r.requireUser());
        String email = p.optString("pending"), otp = r.store.otps.get(email);
        if (otp == null || !otp.equals(r.need("paypal_otp").trim())) return obj("Error", "true", "message", "Invalid OTP");
        r.store.otps.remove(email);
        p.put("email", email).put("verified", "1").remove("pending");
        return obj("Error", "false", "message", "E-mail verified");
    }

    // ---- Google Places and geocoding stand-in ----

    /** Places autocomplete: the shipped places whose description holds every word typed. */
    private Object autocomplete(Req r) throws Exception {
        String[] words = (r.param("input") == null ? "" : r.param("input")).toLowerCase(Locale.US).trim().split("[\\s,]+");
        JSONArray predictions = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String d = place.getString("description").toLowerCase(Locale.US);
            boolean all = !words[0].isEmpty();
            for (String w : words) all &= d.contains(w);
            // Each prediction here carries only description and place_id, whereas Google's Places
            // Autocomplete also returns fields such as terms, types and structured_formatting; no
            // API key is read either, whereas Google answers REQUEST_DENIED when the key is
            // missing.
            if (all) predictions.put(obj("description", place.getString("description"), "place_id", place.getString("place_id")));
        }
        return obj("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS", "predictions", predictions);
    }

    /** Geocoding: address= a place's description (or its start), or latlng= "lat,lng" within 50 km. */
    private Object geocode(Req r) throws Exception {
        JSONArray results = new JSONArray();
        String address = r.param("address"), latlng = r.param("latlng");
        JSONObject best = null;
        double nearest = 50;
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            if (address != null) {
                String d = p.getString("description").toLowerCase(Locale.US), a = address.trim().toLowerCase(Locale.US);
                if (best == null && !a.isEmpty() && (d.startsWith(a) || a.startsWith(d))) best = p;
            } else if (latlng != null) {
                String[] ll = latlng.split(",");
                double km = km(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), p.getDouble("lat"), p.getDouble("lng"));
                if (km <= nearest) {
                    nearest = km;
                    best = p;
                }
            }
        }
        // This answer holds at most one result, with lat, lng, locality, admin_area, country and
        // postal_code as flat fields (the shape PlacesGeocoder reads), unlike Google's Geocoding
        // API, whose results put the point under geometry.location and the address parts in
        // address_components.
        if (best != null) results.put(obj("formatted_address", best.getString("description"), "lat", best.getDouble("lat"),
                "lng", best.getDouble("lng"), "locality", best.getString("locality"), "admin_area", best.getString("state"),
                "country", best.getString("country"), "postal_code", best.getString("zip")));
        return obj("status", results.length() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
    }
}
