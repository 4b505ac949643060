package howdy.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: its state, in memory, shared by all areas. Users are made at their
 * first login; everything else is made through the API. Read at start: the country list, the
 * currencies and the partner this server hosts (data files beside this class).
 */
public class Store {

    /** A user: made at first login, known by the tokens issued to it. */
    public static class User {
        public final int id;
        public final String mobile;
        /** Profile fields (firstname, email, avatar ...), filled by the profile calls. */
        public final JSONObject profile = new JSONObject();

        User(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    private final AtomicInteger ids = new AtomicInteger();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Set<String> preTokens = ConcurrentHashMap.newKeySet();
    /** OTPs issued and not yet used, by number ("+" code number). */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    /** Records of the areas: table name, then id, then record. */
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    /** Files served under /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The country list: [{"iso","phonecode","length"}]. */
    public final JSONArray countries;
    /** The currencies of paid events and groups (currencies.json). */
    public final JSONArray currencies;
    /** The partner (white-label community) this server hosts. */
    public final JSONObject partner;

    Store() {
        try {
            countries = new JSONArray(text("countries.json"));
            currencies = new JSONArray(text("currencies.json"));
            partner = new JSONObject(text("partner.json"));
            files.put(partner.getString("logo"), bytes("partner_logo.png"));
        } catch (Exception e) {
            throw new IllegalStateException("data files of the stand-in server", e);
        }
    }

    /** A new id, unique over all records of this server. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The user with this number, made if new. */
    public synchronized User user(String mobile) {
        User user = byMobile.get(mobile);
        if (user == null) {
            user = new User(nextId(), mobile);
            users.put(user.id, user);
            byMobile.put(mobile, user);
        }
        return user;
    }

    /** The user with exactly this number, or null. */
    public synchronized User userByMobile(String mobile) {
        return byMobile.get(mobile);
    }

    public User userById(String id) {
        try {
            return users.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public String issuePreToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        preTokens.add(token);
        return token;
    }

    public User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public boolean isPreToken(String token) {
        return token != null && preTokens.contains(token);
    }

    /** The records of one area's table, by id, in the order made. */
    public synchronized Map<String, JSONObject> table(String name) {
        Map<String, JSONObject> table = tables.get(name);
        if (table == null) tables.put(name, table = new LinkedHashMap<>());
        return table;
    }

    /** Adds a record of strings (name, value pairs) to a table under a new id, which is its "id" too; returns the id. */
    public String add(String table, String... pairs) {
        String id = String.valueOf(nextId());
        Object[] record = new Object[pairs.length + 2];
        record[0] = "id";
        record[1] = id;
        System.arraycopy(pairs, 0, record, 2, pairs.length);
        table(table).put(id, HowdyServer.obj(record));
        return id;
    }

    /** Items from..from+count-1 of a list (fewer at its end, none past it). */
    static <T> List<T> slice(List<T> list, int from, int count) {
        int start = Math.min(from, list.size());
        return list.subList(start, Math.max(start, Math.min(list.size(), from + count)));
    }

    static String text(String resource) throws IOException {
        return new String(bytes(resource), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String resource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("missing " + resource);
            return readAll(in);
        }
    }

    /** All the bytes of a stream (request bodies, data files, replies). */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
