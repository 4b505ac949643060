package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static howdy.server.HowdyServer.doc;
import static howdy.server.HowdyServer.esc;
import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the organiser's side of an event (SingleEvent_EditActivity and the
 * screens it opens): tickets held and their check-in, free tickets, ticket types and prices, the
 * sales report, invitee lists, and the organiser's web pages (attendee questions, early-bird
 * discount, promo codes) with the event-video player page, served as HTML under BASE_URL + "web/"
 * and BASE_URL + "VIDEO_FORMATION_URL". Records (Store tables; values are strings unless said):
 * <ul>
 * <li>"tickets" (a ticket held), by id: id, event_id, user_id (the holder; a number's user is
 * made when it is given a ticket before its first login), event_ticket_id (its type, a row of
 * "event_tickets"), ticket_id (the number printed, "HD" + six digits), ticket_otp (the six-digit
 * code checked in), is_checkin ("0", "1" once checked in), checkin_time (millis, a number, once
 * checked in), mobile (the holder's number), first_name (the name it was given to, or ""),
 * amount (paid per ticket, "0" for a free one), offline ("1" given free by the organiser, "0"
 * bought), order_id (the id of the first ticket of the same grant or purchase), issued_by (user
 * id), created (millis, a number). A type's seats ("ticket" of event_tickets) cap its tickets.</li>
 * <li>"promo_codes" (kept as the groups area defines it; its Apply_PromoCode answers for events
 * too): id, event_id, code, percentage. The promo-code page takes a group's or class's id too.</li>
 * <li>"early_bird_discounts", by id: id, event_id, days (a booking at least this many days before
 * the event gets it), percentage (whole number). Apply_discounts lists them by days, ascending.</li>
 * <li>Attendee questions: on the event record, event_permissions (a JSON array of profile field
 * names the attendee must give, of {@link #QUESTIONS}) and is_set_permission ("1" when any).</li>
 * </ul>
 */
public class Manage {

    /** Invitees a page. */
    static final int PAGE = 10;
    /** The profile fields the organiser can ask attendees for, with their labels. */
    static final String[][] QUESTIONS = {{"first_name", "Name"}, {"email", "E-mail"}, {"organization", "Organization"},
            {"occupation", "Occupation"}, {"address", "Address"}, {"dobs", "Date of birth"}, {"gender_id", "Gender"},
            {"tshirt_size", "T-shirt size"}, {"blood_group_type", "Blood group"}};
    /** The fees Ticket_PayActivity adds: the site's (INR for +91 buyers) and PayPal's (others). */
    static final JSONObject SITE_CHARGE = obj("commission", "0.02", "servie_charge", "0", "servie_tax", "0.18", "gateway_charge", "0.02"),
            PAYPAL_CHARGE = obj("commission", "0.03", "servie_charge", "0.3", "servie_tax", "0", "gateway_charge", "0.029");

    private final SecureRandom random = new SecureRandom();
    private Store store;

    void register(HowdyServer s) {
        store = s.store;
        s.on("Event_TicketIndex_call", r -> ticketIndex(r, false));
        s.on("Event_ticket_index_view", r -> ticketIndex(r, true));
        s.on("Event_ticket", this::ticketEdit);
        s.on("OfflineTicket", this::offline);
        s.on("Event_checking_view_call", r -> checkin(r, false));
        s.on("Event_Checkin", r -> checkin(r, true));
        s.on("Event_sales_report", this::salesReport);
        s.on("Apply_discounts", this::discounts);
        s.on("Event_Invite_memlist/event", r -> invitees(r, null, "0"));
        s.on("COMING_FOR_EVENT_Mem/event", r -> invitees(r, r.need("coming"), "0"));
        s.on("Event_Invite_listWithPagination/event", r -> invitees(r, null, r.need("page")));
        s.on("COMING_FOR_EVENT_OR_NOT/event", r -> invitees(r, r.need("coming"), r.need("page")));
        s.on("Group_Invite_listWithPagination", r -> invitees(r, null, r.need("page")));
        s.on("Event_Invite_list", r -> invitees(r, null, null));
        s.on("Event_Invite_Delete", this::inviteDelete);
        s.page("/api/web/", this::page);
        s.page("/api/VIDEO_FORMATION_URL", this::video);
    }

    /** The event of the call's event_id that the user manages (organiser or editor), or a refusal. */
    private static JSONObject managed(Req r, Store.User u) {
        JSONObject e = Events.event(r.store, r.param("event_id"));
        if (e == null) throw new HowdyServer.Reply(200, obj("Error", "true", "message", "No such event"));
        if (!Events.isAdmin(e, u)) throw new HowdyServer.Reply(200, obj("Error", "true", "message", "Only the organiser can do this"));
        return e;
    }

    private static List<JSONObject> rows(Store store, String table, String eventId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : store.table(table).values()) if (o.optString("event_id").equals(eventId)) rows.add(o);
        return rows;
    }

    private static int held(Store store, String typeId) {
        int n = 0;
        for (JSONObject t : store.table("tickets").values()) if (t.optString("event_ticket_id").equals(typeId)) n++;
        return n;
    }

    /**
     * Checks an order of the event's tickets sent as param ([{ticket_id, ticket_count}]) against the
     * seats left: its ticket count, or a Reply of refuse(what is wrong).
     */
    static int order(Req r, String param, JSONObject e, Function<String, JSONObject> refuse) throws Exception {
        JSONArray order;
        try {
            order = new JSONArray(r.need(param));
        } catch (org.json.JSONException ex) {
            throw new HowdyServer.Reply(200, refuse.apply("Choose the tickets"));
        }
        int total = 0;
        for (int i = 0; i < order.length(); i++) {
            JSONObject line = order.getJSONObject(i), type = r.store.table("event_tickets").get(line.optString("ticket_id"));
            int count = line.optInt("ticket_count");
            if (type == null || !type.getString("event_id").equals(e.getString("id")) || count < 1)
                throw new HowdyServer.Reply(200, refuse.apply("Choose the tickets"));
            int left = Integer.parseInt(type.getString("ticket")) - held(r.store, type.getString("id"));
            if (count > left) throw new HowdyServer.Reply(200, refuse.apply("Only " + left + " " + type.getString("type") + " tickets are left"));
            total += count;
        }
        if (total == 0) throw new HowdyServer.Reply(200, refuse.apply("Choose the tickets"));
        return total;
    }

    // ---- ticket types ----

    /** The event's ticket types: to buy or give (ticket = seats left), or to edit (ticket = seats). */
    private Object ticketIndex(Req r, boolean edit) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = edit ? managed(r, u) : Events.event(r.store, r.param("event_id"));
        if (e == null) return obj("Error", "true", "message", "No such event");
        JSONArray data = new JSONArray();
        for (JSONObject t : rows(r.store, "event_tickets", e.getString("id"))) {
            int seats = Integer.parseInt(t.getString("ticket")), held = held(r.store, t.getString("id"));
            data.put(new JSONObject(t.toString()).put("ticket", String.valueOf(edit ? seats : seats - held))
                    .put("event_tickets", String.valueOf(seats)).put("is_buy", held > 0 ? "1" : "0"));
        }
        if (data.length() == 0) return obj("Error", "true", "message", "This event has no tickets yet");
        return obj("Error", "false", "message", data.length() + " ticket types", "merchant_id", "", "data", data,
                "site_charge", SITE_CHARGE, "paypal_charge", PAYPAL_CHARGE);
    }

    /** Edit_Event_Ticketpricing's save: rows by id changed, new rows added, deleted_ids removed. */
    private Object ticketEdit(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = managed(r, u), body = r.json();
        JSONArray rows = body.getJSONArray("ticket");
        Map<String, JSONObject> types = r.store.table("event_tickets");
        List<String> deleted = new ArrayList<>();
        for (String id : body.optString("deleted_ids", "0").split(",\\s*"))
            if (!id.trim().isEmpty() && !id.trim().equals("0")) deleted.add(id.trim());
        for (String id : deleted) {
            JSONObject t = types.get(id);
            if (t == null || !t.getString("event_id").equals(e.getString("id"))) return obj("Error", "true", "message", "No such ticket type");
            if (held(r.store, id) > 0) return obj("Error", "true", "message", t.getString("type") + " tickets are already held: it can't be removed");
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String id = row.optString("id").trim();
            Events.ticketRow(row.optString("type"), row.optString("price").trim(), row.optString("ticket").trim());
            JSONObject t = types.get(id);
            if (!id.isEmpty() && (t == null || !t.getString("event_id").equals(e.getString("id"))))
                return obj("Error", "true", "message", "No such ticket type");
            if (t != null && Integer.parseInt(row.getString("ticket").trim()) < held(r.store, id))
                return obj("Error", "true", "message", "More " + t.getString("type") + " tickets are held than that");
        }
        String currency = body.optString("currency_type", e.optString("currency_type", "INR"));
        types.keySet().removeAll(deleted);
        JSONArray saved = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String id = row.optString("id").trim().isEmpty() ? String.valueOf(r.store.nextId()) : row.getString("id").trim();
            JSONObject t = types.containsKey(id) ? types.get(id) : obj("id", id, "event_id", e.getString("id"), "user_id", String.valueOf(u.id));
            t.put("type", row.getString("type").trim()).put("price", row.getString("price").trim())
                    .put("ticket", row.getString("ticket").trim()).put("currency_type", currency);
            types.put(id, t);
            saved.put(t);
        }
        e.put("currency_type", currency).put("is_paid", "1");
        return obj("Error", "false", "message", "Event ticket edited successfully", "data", saved);
    }

    // ---- free tickets ----

    /** Ticket_PayActivity in free mode: the organiser gives tickets of the event's types to a number. */
    private Object offline(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = Events.event(r.store, r.param("event_id"));
        if (e == null || !Events.isAdmin(e, u)) return codeReply("1", e == null ? "No such event" : "Only the organiser can give free tickets");
        String mobile = r.param("invite_mobile") == null ? "" : r.param("invite_mobile").replaceAll("[\\s()\\-]", "");
        if (!mobile.matches("\\+?\\d{7,18}")) return codeReply("1", "Invalid mobile number");
        Store.User holder = Events.userByNumber(r.store, mobile);
        // A number without its country code is one of the organiser's country.
        if (holder == null) holder = r.store.user(mobile.startsWith("+") || u.mobile.length() <= mobile.length() ? "+" + mobile.replace("+", "")
                : u.mobile.substring(0, u.mobile.length() - mobile.length()) + mobile);
        if (holder == u) return codeReply("1", "You can't give tickets to yourself");
        int total = order(r, "ticket_detail", e, m -> codeReply("1", m));
        JSONArray detail = new JSONArray(r.need("ticket_detail"));
        for (int i = 0; i < detail.length(); i++) {
            JSONObject d = detail.getJSONObject(i);
            String order = null;
            for (int n = 0; n < d.getInt("ticket_count"); n++) {
                String id = String.valueOf(r.store.nextId());
                if (order == null) order = id;
                r.store.table("tickets").put(id, obj("id", id, "event_id", e.getString("id"), "user_id", String.valueOf(holder.id),
                        "event_ticket_id", d.getString("ticket_id"), "ticket_id", String.format("HD%06d", Integer.parseInt(id)),
                        "ticket_otp", newCode(), "is_checkin", "0", "mobile", holder.mobile, "first_name",
                        r.param("first_name") == null ? "" : r.param("first_name").trim(), "amount", "0", "offline", "1",
                        "order_id", order, "issued_by", String.valueOf(u.id), "created", System.currentTimeMillis()));
            }
        }
        // The holder now comes: the invite says so (made if the number had none).
        JSONObject invite = Events.inviteOf(r.store, e.getString("id"), holder);
        if (invite == null) invite = Events.newInvite(r.store, e.getString("id"), String.valueOf(u.id), holder.mobile);
        invite.put("attend", "1").put("no_people_coming", String.valueOf(Math.max(total, invite.optInt("no_people_coming"))));
        System.out.println("[howdy-server] SMS to " + holder.mobile + ": " + total + " free tickets for " + e.optString("title"));
        return codeReply("0", total + " free tickets assigned to " + holder.mobile);
    }

    private static JSONObject codeReply(String code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /** A six-digit code no ticket holds. */
    private String newCode() {
        while (true) {
            String code = String.format("%06d", random.nextInt(1000000));
            boolean used = false;
            for (JSONObject t : store.table("tickets").values()) used |= t.optString("ticket_otp").equals(code);
            if (!used) return code;
        }
    }

    // ---- check-in ----

    /** Looks a ticket code up, or checks it in (once), for the organiser, an editor or a checker. */
    private Object checkin(Req r, boolean mark) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = Events.event(r.store, r.param("event_id"));
        if (e == null) return obj("Error", "true", "message", "No such event");
        JSONArray checkers = e.optJSONArray("checkers");
        if (!Events.isAdmin(e, u) && (checkers == null || !checkers.toString().contains("\"" + u.id + "\"")))
            return obj("Error", "true", "message", "Only the organiser and the event's checkers can check tickets in");
        String code = r.param("checkin_code") == null ? "" : r.param("checkin_code").trim();
        JSONObject ticket = null;
        for (JSONObject t : rows(r.store, "tickets", e.getString("id"))) if (t.optString("ticket_otp").equals(code)) ticket = t;
        if (ticket == null) return obj("Error", "true", "message", "No ticket of this event has the code " + code);
        JSONObject type = r.store.table("event_tickets").get(ticket.optString("event_ticket_id"));
        Store.User holder = r.store.userById(ticket.optString("user_id"));
        String name = holder == null || Profile.name(holder).isEmpty() ? ticket.optString("first_name") : Profile.name(holder);
        if (!mark) {
            JSONObject reply = obj("Error", "false", "message", "1".equals(ticket.optString("is_checkin")) ? "Checked in" : "Not checked in yet",
                    "data", obj("image_url", holder == null ? "" : Profile.avatar(r, holder), "is_checkin", ticket.optString("is_checkin"),
                            "ticket_id", ticket.optString("ticket_id"), "user", obj("id", ticket.optString("user_id"),
                                    "user_profile", Profile.card(name, holder))));
            if (type != null) reply.put("ticket_details", obj("type", type.optString("type"), "price", type.optString("price")));
            return reply;
        }
        if ("1".equals(ticket.optString("is_checkin"))) return obj("Error", "true", "message", "Ticket " + code + " is already checked in");
        ticket.put("is_checkin", "1").put("checkin_time", System.currentTimeMillis());
        return obj("Error", "false", "message", "Checked in: " + (name.isEmpty() ? ticket.optString("mobile") : name)
                + (type == null ? "" : " (" + type.optString("type") + ")"));
    }

    // ---- sales report ----

    /** One row a grant or purchase and type: count, price paid and currency; "Error" "true" when none. */
    private Object salesReport(Req r) throws Exception {
        JSONObject e = managed(r, r.requireUser());
        Map<String, JSONObject> orders = new java.util.LinkedHashMap<>();
        for (JSONObject t : rows(r.store, "tickets", e.getString("id"))) {
            JSONObject type = r.store.table("event_tickets").get(t.optString("event_ticket_id"));
            JSONObject row = orders.get(t.optString("order_id"));
            if (row == null) orders.put(t.optString("order_id"), row = obj("order_id", t.optString("order_id"),
                    "type", type == null ? "" : type.optString("type"), "price", t.optString("amount", "0"),
                    "currency_type", type == null ? e.optString("currency_type") : type.optString("currency_type"),
                    "ticket_count", 0, "checked_in", 0, "first_name", t.optString("first_name"), "mobile", t.optString("mobile"),
                    "offline", t.optString("offline")));
            row.put("ticket_count", row.getInt("ticket_count") + 1).put("checked_in", row.getInt("checked_in") + ("1".equals(t.optString("is_checkin")) ? 1 : 0));
        }
        if (orders.isEmpty()) return obj("Error", "true", "message", "No tickets sold yet");
        return obj("Error", "false", "message", orders.size() + " sales", "purchase_detail", new JSONArray(orders.values()));
    }

    // ---- early-bird discounts ----

    private Object discounts(Req r) throws Exception {
        r.requireUser();
        List<JSONObject> tiers = rows(r.store, "early_bird_discounts", r.need("event_id"));
        tiers.sort((a, b) -> Integer.compare(a.optInt("days"), b.optInt("days")));
        if (tiers.isEmpty()) return obj("Error", "true", "message", "No early-bird discount");
        JSONArray data = new JSONArray();
        for (JSONObject t : tiers) data.put(obj("days", t.getString("days"), "percentage", t.getString("percentage")));
        return obj("Error", "false", "message", "Early-bird discounts", "data", data);
    }

    // ---- invitees ----

    /** The invite list of an event: all, or one status ("1" coming, "0" not coming, "4" not answered, other exact), a page or all. */
    private Object invitees(Req r, String coming, String page) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = Events.event(r.store, r.param("event_id"));
        if (e == null) return obj("Error", "true", "message", "No such event", "accept", 0, "reject", 0);
        if (!Events.isAdmin(e, u) && Events.inviteOf(r.store, e.getString("id"), u) == null)
            return obj("Error", "true", "message", "You are not invited to this event", "accept", 0, "reject", 0);
        int accept = 0, reject = 0, all = 0;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject inv : rows(r.store, "invites", e.getString("id"))) {
            String attend = inv.optString("attend");
            all++;
            if (attend.equals("1")) accept++;
            if (attend.equals("0")) reject++;
            if (coming == null || coming.equals(attend) || coming.equals("4") && !attend.equals("1") && !attend.equals("0")) found.add(inv);
        }
        if (page != null) found = Store.slice(found, PAGE * Math.max(0, Integer.parseInt(page.trim().isEmpty() ? "0" : page.trim())), PAGE);
        if (found.isEmpty()) return obj("Error", "true", "message", all == 0 ? "No one is invited yet" : "No more invitees", "accept", accept, "reject", reject);
        JSONArray data = new JSONArray();
        for (JSONObject inv : found) {
            Store.User who = Events.userByNumber(r.store, inv.optString("to_user"));
            data.put(obj("id", inv.getString("id"), "to_user", inv.optString("to_user"), "attend", inv.optString("attend"),
                    "no_people_coming", inv.optString("no_people_coming", "0"), "image_url", who == null ? "" : Profile.avatar(r, who),
                    "user", obj("id", who == null ? "" : String.valueOf(who.id), "user_profile",
                            Profile.card(who == null ? "" : Profile.name(who), who))));
        }
        return obj("Error", "false", "message", data.length() + " invitees", "accept", accept, "reject", reject,
                "no_people_coming", all, "data", data);
    }

    private Object inviteDelete(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject inv = r.store.table("invites").get(r.need("invite_id"));
        JSONObject e = inv == null ? null : Events.event(r.store, inv.optString("event_id"));
        if (e == null) return obj("Error", "true", "message", "No such invite");
        if (!Events.isAdmin(e, u)) return obj("Error", "true", "message", "Only the organiser can remove invitees");
        r.store.table("invites").remove(inv.getString("id"));
        return obj("Error", "false", "message", "Event invite deleted", "data", inv);
    }

    // ---- web pages ----

    /**
     * web/{question|discount|promo}/{route}/{event_id}[/{user_id}/{token}]: the form (GET), its save
     * (POST: then a redirect to the page the activity watches for), and that page.
     */
    private String page(Req r) throws Exception {
        String[] p = r.name.split("/"); // web, kind, route, event_id, user_id, token
        String kind = p.length > 1 ? p[1] : "", base = "http://" + r.host + "/api/web/" + kind + "/";
        JSONObject e = p.length > 3 ? Events.event(store, p[3]) : null;
        if (e == null && kind.equals("promo") && p.length > 3) e = store.table("groups").get(p[3]); // a group's or class's codes
        if (e == null || !Arrays.asList("question", "discount", "promo").contains(kind)) return "403:" + doc("Not found", "");
        if (p.length == 4) return doc("Saved", "<p>" + esc(e.optString("title")) + ": saved.</p>");
        Store.User u = p.length > 5 ? store.userByToken(p[5]) : null;
        if (u == null || !Events.isAdmin(e, u)) return "403:" + doc("Not allowed", "<p>Only the event's organiser can change this.</p>");
        String id = e.getString("id"), error = "";
        if (r.method.equals("POST")) {
            error = save(kind, e, r);
            if (error.isEmpty()) return "303:" + base + (kind.equals("question") ? "dashboard/" : "event/") + id;
        }
        StringBuilder form = new StringBuilder(error.isEmpty() ? "" : "<p style=\"color:#c00\">" + esc(error) + "</p>");
        form.append("<form method=\"post\">");
        if (kind.equals("question")) {
            form.append("<p>Ask each attendee for:</p>");
            String asked = e.optJSONArray("event_permissions") == null ? "[]" : e.getJSONArray("event_permissions").toString();
            for (String[] q : QUESTIONS)
                form.append("<label><input type=\"checkbox\" name=\"permission\" value=\"").append(q[0]).append('"')
                        .append(asked.contains("\"" + q[0] + "\"") ? " checked" : "").append("> ").append(q[1]).append("</label><br>");
        } else {
            form.append("<ul>");
            for (JSONObject row : rows(store, kind.equals("promo") ? "promo_codes" : "early_bird_discounts", id))
                form.append("<li>").append(esc(kind.equals("promo") ? row.optString("code") : row.optString("days") + " days before"))
                        .append(": ").append(esc(row.optString("percentage"))).append("%</li>");
            form.append("</ul>").append(kind.equals("promo") ? "<label>Code <input name=\"code\"></label><br>"
                    : "<label>Days before the event <input name=\"days\" type=\"number\"></label><br>")
                    .append("<label>Discount % <input name=\"percentage\" type=\"number\"></label><br>");
        }
        form.append("<button type=\"submit\">Save</button></form>");
        return doc((kind.equals("question") ? "Attendee questions: " : kind.equals("promo") ? "Promo codes: " : "Early-bird discount: ")
                + e.optString("title"), form.toString());
    }

    /** Saves a page's form; returns what is wrong with it, or "". */
    private String save(String kind, JSONObject e, Req r) throws Exception {
        String id = e.getString("id");
        if (kind.equals("question")) {
            JSONArray asked = new JSONArray();
            for (String[] q : QUESTIONS) if (r.params("permission").contains(q[0])) asked.put(q[0]);
            e.put("event_permissions", asked).put("is_set_permission", asked.length() > 0 ? "1" : "0");
            return "";
        }
        String percentage = r.param("percentage") == null ? "" : r.param("percentage").trim();
        if (!percentage.matches("\\d{1,3}") || Integer.parseInt(percentage) < 1 || Integer.parseInt(percentage) > 100)
            return "The discount is a whole number from 1 to 100";
        String key = kind.equals("promo") ? "code" : "days", value = r.param(key) == null ? "" : r.param(key).trim();
        if (kind.equals("promo") ? !value.matches("[A-Za-z0-9]{3,20}") : !value.matches("[1-9]\\d{0,3}"))
            return kind.equals("promo") ? "A code is 3 to 20 letters or digits" : "Days before the event: a whole number from 1";
        String table = kind.equals("promo") ? "promo_codes" : "early_bird_discounts";
        for (JSONObject row : rows(store, table, id)) if (row.optString(key).equalsIgnoreCase(value)) store.table(table).remove(row.getString("id"));
        store.add(table, "event_id", id, key, value, "percentage", percentage);
        return "";
    }

    /** The player page of VideoWebViewActivity: the YouTube or Vimeo embed address, in a frame. */
    private String video(Req r) {
        if (r.user() == null) return "403:" + doc("Not allowed", "");
        String url = r.param("url") == null ? "" : r.param("url");
        if (!url.matches("https://(www\\.youtube\\.com/embed/[\\w-]{11}|player\\.vimeo\\.com/video/\\d+)"))
            return "403:" + doc("No video", "<p>Not a YouTube or Vimeo video.</p>");
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body style=\"margin:0\">"
                + "<iframe width=\"100%\" height=\"100%\" src=\"" + esc(url) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
    }
}
