package howdy.app.com.howdy.manage;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.PromoCode_WebviewActivity;
import howdy.app.com.howdy.activity.VideoWebViewActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H9: the organiser manages a paid event from SingleEvent_EditActivity. */
public class ManageEventTest extends HowdyTestBase {

    private String token, eventId;

    /** A POST of a form (or JSON) body; answers the body, or "Location: ..." of a redirect. */
    private static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes("UTF-8"));
        }
        if (c.getResponseCode() == 303) return "Location: " + c.getHeaderField("Location");
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static String form(String... pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        return sb.toString();
    }

    /** The organiser (session stored) with a paid event made through the API: VIP 500 x 5, Regular 100 x 20. */
    @Before
    public void paidEvent() throws Exception {
        token = loginAndStoreSession(newMobile());
        eventId = new JSONObject(post(HowdyUtils.Event_Add(token), "application/x-www-form-urlencoded", form("title", "Harbour Gala",
                "description", "Sea Hall", "date_time", "2031-03-07 19:30", "end_date_time", "2031-03-07 23:00", "address", "Mumbai, India",
                "latitude", "19.07", "longitude", "72.87"))).getJSONObject("data").getString("event_id");
        post(HowdyUtils.Event_Ticket_add(token, eventId), "application/json", "{\"ticket\":[{\"type\":\"VIP\",\"price\":\"500\",\"ticket\":\"5\"},"
                + "{\"type\":\"Regular\",\"price\":\"100\",\"ticket\":\"20\"}],\"currency_type\":\"INR\"}");
        CommonUtils.event_id = eventId; // as EventListAdapter sets it before opening SingleEvent_EditActivity
    }

    /** Fills and saves a web page shown in a WebView, as its user would; the WebView then lands where the server sent it. */
    private static String submit(WebView web, String fields) throws Exception {
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(http("GET", page).contains("<form method=\"post\">"));
        String reply = post(page, "application/x-www-form-urlencoded", fields);
        assertTrue(reply, reply.startsWith("Location: "));
        String next = reply.substring(10);
        shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, next);
        return next;
    }

    @Test
    public void promoCodeSavedOnItsPageIsAppliedToTickets() throws Exception {
        Activity a = Robolectric.buildActivity(PromoCode_WebviewActivity.class, new Intent().putExtra("event_id", eventId)).setup().get();
        submit((WebView) a.findViewById(R.id.webView_promocode), form("code", "HARBOUR15", "percentage", "15"));

        assertTrue(a.isFinishing());
        JSONObject applied = new JSONObject(post(HowdyUtils.Apply_PromoCode(token), "application/x-www-form-urlencoded",
                form("event_id", eventId, "code", "harbour15")));
        assertEquals("15", applied.getJSONObject("data").getString("percentage"));
    }

    @Test
    public void eventVideoPlaysInTheServersPlayerPage() throws Exception {
        Activity a = Robolectric.buildActivity(VideoWebViewActivity.class,
                new Intent().putExtra("videoUrl", "https://www.youtube.com/watch?v=abcDEF12345&t=5")).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv_dialog_video);
        String page = http("GET", shadowOf(web).getLastLoadedUrl());

        assertTrue(page, page.contains("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/abcDEF12345\""));
    }
}
