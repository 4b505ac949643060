package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

import static howdy.server.HowdyServer.obj;

/**
 * Part of the backend stand-in: the users' profiles (ProfileImageViewData, ProfilePageEditActivity)
 * and the category catalog their sports, dances, music, instruments and hobbies name (read at start
 * from subcategories.json beside this class). A profile is Store.User.profile, filled by
 * Profile_update: "first_name", "email", "profile_url" (the picture's URL), the texts of {@link #TEXTS},
 * the privacy flags of {@link #FLAGS} and the lists of {@link #SECTIONS} (JSONArrays of objects with
 * the keys named there). Other areas read the name and picture with {@link #name} and {@link #avatar}
 * (a user without a picture has the default one: the screens load the picture's URL and take no
 * empty one), and a user's card with {@link #card}.
 */
public class Profile {

    /** The plain fields, under the names the app sends and reads. */
    static final String[] TEXTS = {"mobile", "address", "zip_code", "dobs", "organization", "occupation", "about_me",
            "gender_id", "blood_group_type", "tshirt_size", "organ_donor_type"};
    /** The privacy flags ("1" set): choices, not gaps, so not counted. */
    static final String[] FLAGS = {"do_not_send_sms", "do_not_send_mail"};
    static final String ITEM = "category,title,description,debut_date,ranking,achievements,ranking_in,type";
    static final String CONTACT = "name,relation_ship,phone_number";
    /** The list sections: name, then the keys of each entry. */
    static final String[][] SECTIONS = {{"user_works", "name,position,location,start_dates,end_dates,description"},
            {"user_educations", "name,type,year,description"}, {"sports", ITEM}, {"dances", ITEM}, {"music", ITEM},
            {"music_instruments", ITEM}, {"hobbies", ITEM}, {"clubs", "name,member_id,description,debut_date"},
            {"user_emergency_contacts", CONTACT}, {"user_emergency_contacts_other", CONTACT}};
    /** What the completion counts. */
    static final int COUNTED = 3 + TEXTS.length + SECTIONS.length;

    private final JSONObject catalog;
    private final byte[] defaultAvatar;

    Profile() {
        try {
            catalog = new JSONObject(Store.text("subcategories.json"));
            defaultAvatar = Store.bytes(DEFAULT_AVATAR);
        } catch (Exception e) {
            throw new IllegalStateException("data files of the stand-in server's profiles", e);
        }
    }

    static final String DEFAULT_AVATAR = "default_avatar.png";

    void register(HowdyServer s) {
        s.store.files.put(DEFAULT_AVATAR, defaultAvatar);
        s.on("profileviewdata", this::view);
        s.on("HOWDY_Profile_pecentage", r -> obj("complete", complete(r.requireUser())));
        s.on("SubCategoryData", r -> {
            r.requireUser();
            return obj("data", catalog);
        });
        s.on("Profile_update", this::update);
    }

    /** The user's name as shown to others ("" until set). */
    public static String name(Store.User user) {
        return user.profile.optString("first_name");
    }

    /** The URL of the user's picture, or of the default picture. */
    public static String avatar(Req r, Store.User user) {
        String avatar = user.profile.optString("profile_url");
        return avatar.isEmpty() ? r.fileUrl(DEFAULT_AVATAR) : avatar;
    }

    /** {first_name (JSON null when name is ""), organization, occupation} of a user (who may be null). */
    static JSONObject card(String name, Store.User who) {
        return obj("first_name", name.isEmpty() ? JSONObject.NULL : name,
                "organization", who == null ? "" : who.profile.optString("organization"),
                "occupation", who == null ? "" : who.profile.optString("occupation"));
    }

    private static String text(Store.User user, String key) {
        return key.equals("mobile") ? user.profile.optString(key, user.mobile) : user.profile.optString(key);
    }

    private Object view(Req r) throws Exception {
        r.requireUser();
        Store.User user = r.store.userById(r.need("user_id"));
        if (user == null) return obj("error", obj("code", 1, "message", "No such user"));
        JSONObject profiles = obj("first_name", name(user), "email", user.profile.optString("email"),
                "user_avatar", obj("s3_url", avatar(r, user)));
        for (String key : TEXTS) profiles.put(key, text(user, key));
        // No about text reads as JSON null, which the screen shows as "No Information Provided".
        if (profiles.getString("about_me").isEmpty()) profiles.put("about_me", JSONObject.NULL);
        JSONObject data = obj("followers_count", "0", "following_count", "0", "profile_url", avatar(r, user),
                "do_not_send_sms", text(user, "do_not_send_sms").equals("1") ? "1" : "0",
                "do_not_send_mail", text(user, "do_not_send_mail").equals("1") ? "1" : "0", "user_profiles", profiles);
        for (String[] section : SECTIONS) {
            JSONArray list = user.profile.optJSONArray(section[0]);
            // An empty section is "" (the screen's empty row); education is always a list.
            boolean empty = list == null || list.length() == 0;
            data.put(section[0], empty ? (section[0].equals("user_educations") ? new JSONArray() : "") : list);
        }
        return obj("error", obj("code", 0), "data", data);
    }

    /** The share of the counted fields the user has filled, 0-100. */
    static int complete(Store.User user) {
        int filled = (name(user).isEmpty() ? 0 : 1) + (user.profile.optString("email").isEmpty() ? 0 : 1)
                + (user.profile.optString("profile_url").isEmpty() ? 0 : 1);
        for (String key : TEXTS) if (!text(user, key).isEmpty()) filled++;
        for (String[] section : SECTIONS) {
            JSONArray list = user.profile.optJSONArray(section[0]);
            if (list != null && list.length() > 0) filled++;
        }
        return filled * 100 / COUNTED;
    }

    /**
     * Saves the own profile from the form (or multipart) fields sent; fields not sent stay. A
     * section comes as the JSON text of its list; a picture as Base64 PNG in image_data.
     */
    private Object update(Req r) throws Exception {
        Store.User user = r.requireUser();
        JSONObject p = user.profile;
        if (r.param("first_name") != null) p.put("first_name", r.param("first_name").trim());
        if (r.param("email") != null) {
            String email = r.param("email").trim();
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return obj("error", obj("code", 1, "message", "Invalid e-mail"));
            p.put("email", email);
        }
        for (String[] keys : new String[][]{TEXTS, FLAGS})
            for (String key : keys) if (r.param(key) != null) p.put(key, r.param(key).trim());
        for (String[] section : SECTIONS) {
            if (r.param(section[0]) == null) continue;
            String sent = r.param(section[0]).trim();
            JSONArray list = new JSONArray();
            JSONArray given = sent.isEmpty() ? new JSONArray() : new JSONArray(sent);
            for (int i = 0; i < given.length(); i++) {
                JSONObject entry = given.getJSONObject(i), kept = new JSONObject();
                // Every key the screen reads is there, as text.
                for (String key : section[1].split(",")) kept.put(key, entry.optString(key));
                list.put(kept);
            }
            p.put(section[0], list);
        }
        if (r.param("image_data") != null && !r.param("image_data").trim().isEmpty()) {
            String file = "avatar_" + user.id + "_" + r.store.nextId() + ".png";
            r.store.files.put(file, Base64.getMimeDecoder().decode(r.param("image_data")));
            p.put("profile_url", r.fileUrl(file));
        }
        return obj("error", obj("code", 0, "message", "Profile updated"), "data", obj("profile_url", avatar(r, user)));
    }
}
