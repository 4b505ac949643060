package howdy.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import static howdy.server.HowdyServer.send;

/**
 * Part of the backend stand-in: S3 and Cognito Identity, outside servers the app reaches through the
 * AWS SDK (FeedAddEdit's uploads) at HowdyUtils.AWS_ENDPOINT, i.e. at the root of this server.
 * Cognito is a sign-in service: GetId and GetCredentialsForIdentity answer an identity and
 * temporary credentials made up here. S3 (path style, /bucket/key): PUT stores the object in
 * Store.files under "bucket/key" (aws-chunked bodies decoded), GET serves it back by its URL.
 * Signatures and ACLs are not checked: every object is public.
 */
public class Aws {

    private final Store store;

    Aws(Store store) {
        this.store = store;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = Store.readAll(ex.getRequestBody());
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            String name = ex.getRequestURI().getPath().substring(1);
            if (target != null) {
                cognito(ex, target, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if ("PUT".equals(ex.getRequestMethod()) && name.contains("/")) {
                if (ex.getRequestHeaders().getFirst("x-amz-decoded-content-length") != null) body = unchunk(body);
                store.files.put(name, body);
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                System.out.println("[howdy-server] S3 PUT " + name + " (" + body.length + " bytes)");
                send(ex, 200, null, new byte[0]);
            } else if ("GET".equals(ex.getRequestMethod()) && store.files.containsKey(name)) {
                send(ex, 200, HowdyServer.type(name), store.files.get(name));
            } else {
                send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>" + name + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void cognito(HttpExchange ex, String target, JSONObject request) throws Exception {
        JSONObject reply;
        if (target.endsWith(".GetId")) {
            reply = HowdyServer.obj("IdentityId", "us-east-1:" + UUID.randomUUID());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            reply = HowdyServer.obj("IdentityId", request.getString("IdentityId"), "Credentials", HowdyServer.obj(
                    "AccessKeyId", "ASIA" + random(16), "SecretKey", random(40), "SessionToken", random(64),
                    "Expiration", System.currentTimeMillis() / 1000 + 3600));
        } else {
            send(ex, 400, "application/x-amz-json-1.1", HowdyServer.obj("__type", "InvalidParameterException",
                    "message", "Not answered here: " + target).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        return sb.substring(0, length);
    }

    /** Decodes an aws-chunked body: "hex-size;chunk-signature=...\r\n" data "\r\n" ..., ending in size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, at, eol - at, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }
}
