package howdy.app.com.howdy.events;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the events tests: screens as the app opens them, dialogs, events made through the API. */
abstract class EventsTestBase extends HowdyTestBase {

    /** The screen the activity started last, built with the intent it was given. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor("the next screen", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent[0].getComponent().getClassName()), intent[0]).setup().get();
    }

    /** Waits for a dialog showing this text and taps its OK. */
    static void ok(String message) throws Exception {
        waitFor("the dialog \"" + message + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg) != null
                && message.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg))));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Home, then the Events tab as the user taps it (MainActivity opens itself on that tab). */
    static MainActivity eventsTab() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlyout_bottom_events1).performClick();
        return next(home);
    }

    /** The first fragment of this class among the pages of the activity's home fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (type.isInstance(c)) return (T) c;
        return null;
    }

    /** A row of a list as its adapter binds it. */
    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.getAdapter().onCreateViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().onBindViewHolder(h, position);
        return h.itemView;
    }

    /** Makes an event through the API (Event_Add as MapActivity sends it, then Event_Edit_add with the name, value pairs); returns its id. */
    static String createEvent(String token, String title, String... fields) throws Exception {
        String body = "--B\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title + "\r\n--B--\r\n";
        String id = new JSONObject(send(HowdyUtils.Event_Add(token), "multipart/form-data; boundary=B", body)).getJSONObject("data").getString("event_id");
        if (fields.length > 0) post(HowdyUtils.Event_Edit_add(token, id), fields);
        return id;
    }

    /** Invites a number to an event as the app does (Event_Invite). */
    static void invite(String token, String eventId, String mobile) throws Exception {
        post(HowdyUtils.Event_Invite(token), "username", mobile, "event_id", eventId);
    }

    /** A form POST of name, value pairs; returns the body. */
    static String post(String url, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        return send(url, "application/x-www-form-urlencoded", form.toString());
    }

    /** A POST of this body; returns the reply's body. */
    static String send(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
