package howdy.server;

import org.json.JSONObject;

import java.security.SecureRandom;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the calls of the start and login (token before login, country
 * list, OTP by SMS, partner branding and membership). SMS is a device: the OTP is printed and kept
 * in Store.otps.
 */
public class Login {

    private final SecureRandom random = new SecureRandom();

    void register(HowdyServer s) {
        s.on("GET_TOKEN", r -> obj("access_token", r.store.issuePreToken()));
        s.on("HOWDY_COUNTRY_CODE_URL", r -> {
            r.requireToken();
            return obj("countries", r.store.countries);
        });
        s.on("login_otp_send", this::send);
        s.on("login_otp_verify", this::verify);
        s.on("subdomain_gettoken", this::partner);
        s.on("valid_user_checkgroup", r -> {
            r.requireToken();
            // The partner's members: its admin (the partner's username) and the members and invitees
            // of the groups and classes made under it (their partner_id).
            String domain = r.need("domain_id"), mobile = r.need("mobile");
            boolean member = domain.equals(r.store.partner.getString("id")) && mobile.equals(r.store.partner.getString("username"));
            for (JSONObject m : r.store.table("group_members").values()) {
                JSONObject g = r.store.table("groups").get(m.getString("group_id"));
                member |= g != null && domain.equals(g.optString("partner_id")) && m.optInt("is_approved") != 2
                        && Events.sameNumber(m.getString("to_user"), mobile);
            }
            return member ? obj("Error", 0, "message", "Member") : obj("Error", 1, "message", "Not a member");
        });
    }

    private Object send(Req r) {
        r.requireToken();
        String mobile = r.need("mobile");
        if (!mobile.matches("\\+\\d{6,18}")) return obj("Error", "true", "message", "Invalid mobile number");
        String otp = String.format("%06d", random.nextInt(1000000));
        r.store.otps.put(mobile, otp);
        System.out.println("[howdy-server] SMS to " + mobile + ": your OTP is " + otp);
        return obj("Error", "false", "message", "OTP sent to " + mobile);
    }

    private Object verify(Req r) throws Exception {
        r.requireToken();
        String mobile = r.need("mobile");
        String otp = r.store.otps.get(mobile);
        if (otp == null || !otp.equals(r.need("otp").trim())) return obj("Error", "true", "message", "Invalid OTP");
        r.store.otps.remove(mobile);
        Store.User user = r.store.user(mobile);
        return obj("Error", "false", "message", "Logged in", "data", obj(
                "access_token", r.store.issueToken(user), "username", user.mobile, "user_id", String.valueOf(user.id),
                "login_as_admin", mobile.equals(r.store.partner.getString("username")) ? "1" : "0",
                "matrix_user_id", "", "matrix_access_token", ""));
    }

    private Object partner(Req r) throws Exception {
        r.requireToken();
        JSONObject p = r.store.partner;
        return obj("data", obj("id", p.getString("id"), "name", p.getString("name"), "subdomain", p.getString("subdomain"),
                "group_id", p.getString("group_id"), "username", p.getString("username"),
                "partner_type", p.getString("partner_type"), "logo_url", r.fileUrl(p.getString("logo")),
                "user_id", String.valueOf(r.store.user(p.getString("username")).id), "slogan", p.getString("slogan"),
                "mobile_modules", p.getString("mobile_modules"),
                "member_post_data_in_modules", p.getString("member_post_data_in_modules")));
    }
}
