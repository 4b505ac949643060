package howdy.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: one call, parsed. The builder name is the path after /api/; the
 * parameters are the query's plus those of a urlencoded or multipart body (files apart).
 */
public class Req {

    /** A file sent in a multipart body. */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    public final String method, name, host;
    public final Store store;
    public final byte[] body;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> files = new LinkedHashMap<>();

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        host = ex.getRequestHeaders().getFirst("Host");
        name = ex.getRequestURI().getPath().substring("/api/".length());
        body = Store.readAll(ex.getRequestBody());
        parseQuery(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** All values of a parameter sent more than once (e.g. multipart "image[]"). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** A parameter that must be there: else 400. */
    public String need(String name) {
        String value = param(name);
        if (value == null) throw new HowdyServer.Reply(400, HowdyServer.obj("Error", "true", "error", "true", "message", "Missing " + name));
        return value;
    }

    /** The user whose token is the access_token parameter, or null. */
    public Store.User user() {
        return store.userByToken(param("access_token"));
    }

    /** The user whose token is the access_token parameter: else 401. */
    public Store.User requireUser() {
        Store.User user = user();
        if (user == null) throw unauthorized();
        return user;
    }

    /** Accepts the token of a user or a token from GET_TOKEN (before login): else 401. */
    public void requireToken() {
        if (user() == null && !store.isPreToken(param("access_token"))) throw unauthorized();
    }

    /** The body as JSON (the calls that send a JSON body). */
    public JSONObject json() throws Exception {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    /** The address under which the server serves a file of its Store. */
    public String fileUrl(String fileName) {
        return "http://" + host + "/files/" + fileName;
    }

    private static HowdyServer.Reply unauthorized() {
        return new HowdyServer.Reply(401, HowdyServer.obj("Error", "true", "error", "true", "message", "Invalid access token"));
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) params.put(name, values = new ArrayList<>());
        values.add(value);
    }

    private void parseQuery(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] data = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String field = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (filename == null) {
                add(field, new String(data, StandardCharsets.UTF_8));
            } else {
                List<Part> parts = files.get(field);
                if (parts == null) files.put(field, parts = new ArrayList<>());
                parts.add(new Part(filename, data));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
