package howdy.device;

import com.android.volley.toolbox.HurlStack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the device's HTTP stack under Robolectric. Android's HttpURLConnection takes a URL
 * the app built without encoding (the feeds' "&filter={...}" with spaces, quotes, braces and a
 * newline) and drops the tabs and line breaks and percent-encodes what a URL may not carry; the
 * JVM's sends it raw, which an HTTP server refuses. This shadow of Volley's HurlStack does that
 * before the JVM opens the connection (robolectric.properties: shadows, instrumentedPackages).
 */
@Implements(HurlStack.class)
public class ShadowHurlStack {

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.toString().trim().getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r') continue;
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) sb.append(String.format("%%%02X", c));
            else sb.append((char) c);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }
}
