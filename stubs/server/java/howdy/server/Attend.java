package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

import static howdy.server.HowdyServer.doc;
import static howdy.server.HowdyServer.esc;
import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the invitee's side of an event (Event_Buy_Activity and the screens
 * it opens): the answer to an invite, the organiser's questions (their status and the page where
 * the attendee answers them, HTML under BASE_URL + "web/attend/"), blocking an organiser, the
 * INR-USD rate and the ticket payment. Payment is a billing service: its stand-in always answers
 * unpaid and issues no ticket. Setting: {@code howdy.inr_usd}, the dollars of one rupee. Records:
 * <ul>
 * <li>"invites" (of the events area): attend as answered ("1" coming, "0" not coming, "2" maybe,
 * as the invite's own "2"), no_people_coming (the user and the guests when coming, else "0"),
 * answers (a JSON object, field name to answer, once the questions are answered). A user answering
 * a public event without an invite gets one from the organiser.</li>
 * <li>"blocks", by id: id, user_id (who blocked), blocked_user_id (the organiser whose events leave
 * the blocker's lists, see {@link #blocked}).</li>
 * </ul>
 */
public class Attend {

    /** Dollars of one rupee. */
    public static final double INR_USD = Double.parseDouble(System.getProperty("howdy.inr_usd", "0.012"));

    void register(HowdyServer s) {
        s.on("Event_By_attend_accept_call", this::answer);
        s.on("Question_track_status", r -> {
            Store.User u = r.requireUser();
            JSONObject e = Events.event(r.store, r.param("event_id"));
            if (e == null) return obj("Error", "true", "message", "No such event");
            return obj("Error", "false", "message", "Question status", "track_status", track(e, Events.inviteOf(r.store, e.getString("id"), u)));
        });
        s.on("Search_block_user", this::block);
        s.on("covert_inr_usd", this::convert);
        s.on("Ticket_payment", this::payment);
        s.page("/api/web/attend/", this::page);
    }

    /** Whether the user blocked the events of this organiser (user id). */
    public static boolean blocked(Store store, Store.User user, String organiserId) {
        for (JSONObject b : store.table("blocks").values())
            if (b.optString("user_id").equals(String.valueOf(user.id)) && b.optString("blocked_user_id").equals(organiserId)) return true;
        return false;
    }

    private static JSONObject error(String message) {
        return obj("Error", "true", "message", message);
    }

    /** "2" the event asks nothing, "1" the invite answered all it asks, "0" not yet. */
    private static String track(JSONObject e, JSONObject invite) {
        JSONArray asked = e.optJSONArray("event_permissions");
        if (!"1".equals(e.optString("is_set_permission")) || asked == null || asked.length() == 0) return "2";
        JSONObject answers = invite == null ? null : invite.optJSONObject("answers");
        for (int i = 0; i < asked.length(); i++) if (answers == null || answers.optString(asked.optString(i)).isEmpty()) return "0";
        return "1";
    }

    /** The user's invite to the event; made from the organiser for a public event, else null. */
    private static JSONObject invite(Store store, JSONObject e, Store.User u) throws Exception {
        JSONObject inv = Events.inviteOf(store, e.getString("id"), u);
        if (inv != null || "2".equals(e.optString("event_type_id"))) return inv;
        return Events.newInvite(store, e.getString("id"), e.optString("user_id"), u.mobile);
    }

    /** Status "1" coming with count people (the user and the guests), "0" not coming, "2" maybe. */
    private Object answer(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = Events.event(r.store, r.param("event_id"));
        String status = String.valueOf(r.param("status")), count = String.valueOf(r.param("count"));
        if (e == null) return error("No such event");
        if (Events.isAdmin(e, u)) return error("You organise this event");
        if (!status.matches("[012]") || !count.matches("\\d{1,4}")) return error("Invalid answer");
        JSONObject inv = Events.inviteOf(r.store, e.getString("id"), u);
        if (inv == null && "2".equals(e.optString("event_type_id"))) return error("You are not invited to this event");
        if (status.equals("1")) {
            if ("1".equals(e.optString("is_paid")) && !Events.hasTicket(r.store, e, u)) return error("Buy a ticket to attend this event");
            if (!"1".equals(e.optString("is_guest")) && Integer.parseInt(count) > 1) return error("This event takes no guests");
            if (track(e, inv).equals("0")) return error("Please answer the organiser's questions first");
        }
        inv = invite(r.store, e, u);
        inv.put("attend", status).put("no_people_coming", status.equals("1") ? String.valueOf(Math.max(1, Integer.parseInt(count))) : "0");
        return obj("Error", "false", "message", status.equals("1") ? "You are going" : status.equals("0") ? "You are not going" : "You may go",
                "data", obj("event_id", e.getString("id"), "attend", status, "no_people_coming", inv.getString("no_people_coming"),
                        "is_paid", Integer.parseInt(e.optString("is_paid", "0").isEmpty() ? "0" : e.optString("is_paid"))));
    }

    private Object block(Req r) throws Exception {
        Store.User u = r.requireUser(), other = r.store.userById(r.param("user_id"));
        if (other == null) return error("No such user");
        if (other == u) return error("You can't block yourself");
        if (blocked(r.store, u, String.valueOf(other.id))) return error("You have already blocked this user's events");
        r.store.add("blocks", "user_id", String.valueOf(u.id), "blocked_user_id", String.valueOf(other.id));
        String name = Profile.name(other);
        return obj("Error", "false", "message", "You will no longer see the events of " + (name.isEmpty() ? "this user" : name) + ".");
    }

    /** amount converted by currencies "/INR/USD" or "/USD/INR" at the rate of the setting. */
    private Object convert(Req r) {
        r.requireUser();
        String amount = String.valueOf(r.param("amount")), currencies = String.valueOf(r.param("currencies"));
        if (!amount.matches("\\d+(\\.\\d+)?")) return obj("Error", "true", "message", "Invalid amount", "data", "");
        BigDecimal a = new BigDecimal(amount), rate = BigDecimal.valueOf(INR_USD);
        if (currencies.equals("/INR/USD")) a = a.multiply(rate);
        else if (currencies.equals("/USD/INR")) a = a.divide(rate, 4, java.math.RoundingMode.HALF_UP);
        else return obj("Error", "true", "message", "Only INR and USD are converted", "data", "");
        return obj("Error", "false", "message", "Successfully converted", "data", a.stripTrailingZeros().toPlainString());
    }

    /** PayActivity's order: checked against the seats left, then the billing stand-in: unpaid. */
    private Object payment(Req r) throws Exception {
        Store.User u = r.requireUser();
        JSONObject e = Events.event(r.store, r.param("event_id"));
        if (e == null || !"1".equals(e.optString("is_paid"))) return error("This event sells no tickets");
        int total = Manage.order(r, "ticket", e, Attend::error);
        System.out.println("[howdy-server] billing: " + total + " tickets of " + e.optString("title") + " for user " + u.id + ", "
                + r.param("amount") + " " + r.param("currency_type") + ": not paid");
        return obj("Error", "false", "message", "The payment was not made, so no tickets were issued.", "payment_status", "unpaid");
    }

    /**
     * web/attend/question/{event_id}/{user_id}/{token}/{count}: the form of the organiser's
     * questions (GET) and its save (POST, then "303:" to web/attend/event/{event_id}, the address
     * TrackQuestionStatusWebviewActivity watches for); web/attend/event/{id}: that page.
     */
    private String page(Req r) throws Exception {
        String[] p = r.name.split("/"); // web, attend, route, event_id, user_id, token, count
        JSONObject e = p.length > 3 ? Events.event(r.store, p[3]) : null;
        if (e == null) return "404:" + doc("Not found", "");
        if (p[2].equals("event")) return doc(e.optString("title"), "<p>Your answers are saved.</p>");
        Store.User u = p.length > 5 ? r.store.userByToken(p[5]) : null;
        JSONObject inv = u == null ? null : Events.inviteOf(r.store, e.getString("id"), u);
        if (!p[2].equals("question") || u == null || !String.valueOf(u.id).equals(p[4]) || inv == null && "2".equals(e.optString("event_type_id")))
            return "403:" + doc("Not allowed", "<p>Only the event's invitees answer its questions.</p>");
        JSONArray asked = e.optJSONArray("event_permissions");
        JSONObject answers = inv == null || inv.optJSONObject("answers") == null ? new JSONObject() : inv.getJSONObject("answers");
        StringBuilder form = new StringBuilder();
        if (r.method.equals("POST")) {
            JSONObject sent = new JSONObject();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                String value = r.param(asked.getString(i)) == null ? "" : r.param(asked.getString(i)).trim();
                if (value.isEmpty() && form.length() == 0) form.append("<p style=\"color:#c00\">Please answer every question.</p>");
                sent.put(asked.getString(i), value);
            }
            answers = sent;
            if (form.length() == 0) {
                invite(r.store, e, u).put("answers", sent);
                return "303:http://" + r.host + "/api/web/attend/event/" + e.getString("id");
            }
        }
        form.append("<form method=\"post\">");
        for (String[] q : Manage.QUESTIONS)
            if (asked != null && asked.toString().contains("\"" + q[0] + "\""))
                form.append("<label>").append(q[1]).append(" <input name=\"").append(q[0]).append("\" value=\"")
                        .append(esc(answers.optString(q[0], u.profile.optString(q[0])))).append("\"></label><br>");
        return doc("Questions of the organiser: " + e.optString("title"), form.append("<button type=\"submit\">Save</button></form>").toString());
    }
}
