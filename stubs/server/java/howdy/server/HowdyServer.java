package howdy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on this machine, state
 * in memory. It answers BASE_URL + "{builder name}?{query}" for the builders of HowdyUtils. Each
 * area of the app is one class that registers its builder names with {@link #on} (and its web
 * pages with {@link #page}); the core only parses requests ({@link Req}), maps tokens to users and
 * keeps the shared {@link Store}.
 * Alone: {@code java howdy.server.HowdyServer [port]} (default 8088, see README).
 */
public class HowdyServer {

    /** Answers one call: returns a JSONObject, JSONArray or String (sent with 200), or throws Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /**
     * Renders a web page (HTML) of a request; "NNN:" before it answers with status NNN, and
     * "303:URL" redirects to URL.
     */
    public interface Page {
        String render(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with another status than 200. */
    public static class Reply extends RuntimeException {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private static HowdyServer shared;
    private final AtomicInteger pending = new AtomicInteger();
    private volatile long lastAnswer;
    private final ExecutorService one;

    public HowdyServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        // One thread: handlers need no locking of their own.
        one = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "howdy-server");
            t.setDaemon(port == 0);
            return t;
        });
        http.setExecutor(exchange -> {
            pending.incrementAndGet();
            one.execute(() -> {
                try {
                    exchange.run();
                } finally {
                    lastAnswer = System.currentTimeMillis();
                    pending.decrementAndGet();
                }
            });
        });
        // The areas: one line each.
        new Login().register(this);
        new Events().register(this);
        new Home().register(this);
        new Groups().register(this);
        new Feeds().register(this);
        http.createContext("/", new Aws(store)::handle);
        new Profile().register(this);
        new Tube().register(this);
        new Manage().register(this);
        new Attend().register(this);
        new Contacts().register(this);
        http.start();
    }

    /**
     * Registers the handler of one builder name, or of "name/module" for the calls of that name
     * whose module parameter names it (e.g. "Event_Invite_memlist/group"): those go to that area.
     */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Serves the web pages under a path (outside the builder names), as the page renders them. */
    public void page(String path, Page page) {
        http.createContext(path, ex -> {
            String out;
            try {
                out = page.render(new Req(ex, store));
            } catch (Exception e) {
                e.printStackTrace();
                out = "500:<html><body><p>" + esc(String.valueOf(e)) + "</p></body></html>";
            }
            int status = out.matches("\\d{3}:[\\s\\S]*") ? Integer.parseInt(out.substring(0, 3)) : 200;
            if (status != 200) out = out.substring(4);
            if (status == 303) {
                ex.getResponseHeaders().set("Location", out);
                out = "";
            }
            System.out.println("[howdy-server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
            send(ex, status, "text/html; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A web page with its title as heading. */
    static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** Text made safe for HTML. */
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/api/";
    }

    /** The server of this JVM's tests, started on a free port on first use. */
    public static synchronized HowdyServer shared() throws IOException {
        if (shared == null) shared = new HowdyServer(0);
        return shared;
    }

    /** True when no call is waiting or running and the last was answered at least ms ago. */
    public boolean quietFor(long ms) {
        return pending.get() == 0 && System.currentTimeMillis() - lastAnswer >= ms;
    }

    /** A table's records as text, read on the server's thread, where the handlers write them. */
    public String records(String table) throws Exception {
        return one.submit(() -> String.valueOf(store.table(table).values())).get();
    }

    /** The OTP last issued to a number ("+" code number) and not yet used, or null. */
    public String otp(String mobile) {
        return store.otps.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        HowdyServer server = new HowdyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Howdy stand-in server listening on " + server.baseUrl());
    }

    private void api(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String name = "?";
        try {
            Req req = new Req(ex, store);
            name = req.name;
            Handler handler = handlers.get(req.name + "/" + req.param("module"));
            if (handler == null) handler = handlers.get(req.name);
            if (handler == null) {
                status = 404;
                out = obj("Error", "true", "error", "true", "message", "No such call: " + req.name);
            } else {
                out = handler.handle(req);
            }
        } catch (Reply r) {
            status = r.status;
            out = r.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = obj("Error", "true", "error", "true", "message", String.valueOf(e));
        }
        System.out.println("[howdy-server] " + ex.getRequestMethod() + " " + name + " -> " + status);
        send(ex, status, "application/json; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = store.files.get(name);
        if (data == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type(name), data);
    }

    /** The content type of a file of Store.files, by its name. */
    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** Answers with a status, a Content-Type (none when type is null) and a body. */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A JSONObject of name, value pairs. */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
