package howdy.app.com.howdy.manage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Edit_Event_Agenda;
import howdy.app.com.howdy.activity.Edit_Event_Category;
import howdy.app.com.howdy.activity.Edit_Event_Ticketpricing;
import howdy.app.com.howdy.activity.Edit_Event_Type;
import howdy.app.com.howdy.activity.Edit_Event_Location;
import howdy.app.com.howdy.activity.Edit_Event_Title;
import howdy.app.com.howdy.activity.Edit_Event_datatime;
import howdy.app.com.howdy.activity.PromoCode_WebviewActivity;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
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
                "description", "Sea Hall", "date_time", "2031-03-07 19:30", "end_date_time", "2031-03-07 23:00", "address", "Marina Bay, Singapore",
                "latitude", "1.28", "longitude", "103.86", "event_description", "Doors at 19:00"))).getJSONObject("data").getString("event_id");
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The organiser's hub of the event, as EventListAdapter opens it, once the event has loaded. */
    private static SingleEvent_EditActivity hub() throws Exception {
        final SingleEvent_EditActivity a = Robolectric.buildActivity(SingleEvent_EditActivity.class,
                new Intent().putExtra("event_id", CommonUtils.event_id)).setup().get();
        waitFor("the event", () -> !text(a, R.id.txt_name).isEmpty());
        return a;
    }

    /** The screen the activity started last, opened with the intent it built. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the app's message box shown last ("" if none). */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.findViewById(R.id.textView_display_msg);
        return v == null || !d.isShowing() ? "" : ((TextView) v).getText().toString();
    }

    /** Waits for the message box, presses its OK and answers the screen it opened. */
    private static <T extends Activity> T okThen(Activity a, String message, Class<T> type) throws Exception {
        waitFor(message, () -> message.equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        return next(a, type);
    }

    /** Opens an editor from its row of the hub, once it has loaded what it edits. */
    private static <T extends Activity> T editor(SingleEvent_EditActivity hub, int row, Class<T> type, int loaded) throws Exception {
        hub.findViewById(row).performClick();
        final T e = next(hub, type);
        waitFor("the editor's values", () -> !text(e, loaded).isEmpty());
        return e;
    }

    @Test
    public void summaryShowsTheEvent() throws Exception {
        SingleEvent_EditActivity a = hub();

        assertEquals("Harbour Gala", text(a, R.id.txt_name));
        assertEquals("Venue: Sea Hall", text(a, R.id.txt_address));
        assertEquals("Mar 07", text(a, R.id.txt_month_and_date));
        assertEquals("07:30 PM", text(a, R.id.txt_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_icon_3).getVisibility()); // paid
    }

    @Test
    public void titleDateAgendaAndPlaceEditsShowInTheSummary() throws Exception {
        Edit_Event_Title title = editor(hub(), R.id.llyout_edit_title, Edit_Event_Title.class, R.id.edt_event_title);
        ((EditText) title.findViewById(R.id.edt_event_title)).setText("Harbour Gala 2031");
        title.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity a = okThen(title, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the new title", () -> text(a, R.id.txt_name).equals("Harbour Gala 2031"));

        Edit_Event_datatime when = editor(a, R.id.llyout_edit_date, Edit_Event_datatime.class, R.id.txt_current_date_time);
        pick(when, R.id.txt_start_date, 2031, 3, 9);
        pick(when, R.id.txt_start_time, 18, 15, 0);
        pick(when, R.id.txt_end_date, 2031, 3, 9);
        pick(when, R.id.txt_end_time, 21, 0, 0);
        when.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity b = okThen(when, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the new date", () -> text(b, R.id.txt_month_and_date).equals("Mar 09") && text(b, R.id.txt_time).equals("06:15 PM"));

        Edit_Event_Agenda agenda = editor(b, R.id.llyout_edit_agenda, Edit_Event_Agenda.class, R.id.edt_event_agenda);
        ((EditText) agenda.findViewById(R.id.edt_event_agenda)).setText("18:15 Doors\n19:00 Band");
        agenda.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity c = okThen(agenda, "Event updated successfully", SingleEvent_EditActivity.class);

        c.findViewById(R.id.llyout_edit_location).performClick();
        final Edit_Event_Location place = next(c, Edit_Event_Location.class);
        waitFor("the place", () -> text(place, R.id.edt_add_event_address).equals("Sea Hall"));
        ((EditText) place.findViewById(R.id.edt_add_event_address)).setText("Pier 4 Pavilion");
        place.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity d = okThen(place, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the new venue", () -> text(d, R.id.txt_address).equals("Venue: Pier 4 Pavilion"));
        Edit_Event_Agenda again = editor(d, R.id.llyout_edit_agenda, Edit_Event_Agenda.class, R.id.edt_event_agenda);
        assertEquals("18:15 Doors\n19:00 Band", text(again, R.id.edt_event_agenda));
    }

    /** Idles until no dialog of the app is up (the screens show one while they load or save). */
    private static void settled() throws Exception {
        waitFor("the screen to settle", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The check box of one category in Edit_Event_Category's grid, as its adapter binds it. */
    private static CheckBox category(Edit_Event_Category e, int position) {
        GridView grid = (GridView) e.findViewById(R.id.gridView_category);
        return (CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkBox);
    }

    @Test
    public void typeCategoryAndTicketPricesEditsShowWhenReopened() throws Exception {
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_edit_event_type).performClick();
        Edit_Event_Type type = next(hub, Edit_Event_Type.class);
        settled();
        type.findViewById(R.id.txt_choose_event_type_private).performClick();
        type.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity a = okThen(type, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the event", () -> !text(a, R.id.txt_name).isEmpty());
        a.findViewById(R.id.img_icon_1).performClick();
        assertEquals("Private Event", message());

        a.findViewById(R.id.llyout_edit_category).performClick();
        final Edit_Event_Category categories = next(a, Edit_Event_Category.class);
        waitFor("the categories", () -> ((GridView) categories.findViewById(R.id.gridView_category)).getAdapter() != null);
        category(categories, 1).setChecked(true); // Sports
        categories.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity b = okThen(categories, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the event", () -> !text(b, R.id.txt_name).isEmpty());
        b.findViewById(R.id.llyout_edit_category).performClick();
        final Edit_Event_Category again = next(b, Edit_Event_Category.class);
        waitFor("the categories", () -> ((GridView) again.findViewById(R.id.gridView_category)).getAdapter() != null);
        assertTrue(category(again, 1).isChecked());
        assertTrue(!category(again, 0).isChecked());

        // Ticket prices in USD: the payout e-mail is confirmed by the OTP the server mails.
        Edit_Event_Ticketpricing prices = editor(hub(), R.id.llyout_ticket_pricing, Edit_Event_Ticketpricing.class, R.id.edt_txt_type);
        settled();
        ((EditText) prices.findViewById(R.id.edt_txt_price)).setText("650");
        prices.findViewById(R.id.btn_usd).performClick();
        ((EditText) prices.findViewById(R.id.edittext_email_editfield)).setText("payouts@harbour.example");
        prices.findViewById(R.id.img_btn_save).performClick();
        waitFor("the e-mail prompt", () -> message().startsWith("Confirm your Email-ID"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the OTP", () -> server.otp("payouts@harbour.example") != null && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp_editfield)).setText(server.otp("payouts@harbour.example"));
        otp.findViewById(R.id.btn_otp_submit).performClick();
        okThen(prices, "Event ticket edited successfully", SingleEvent_EditActivity.class);
        Edit_Event_Ticketpricing reopened = editor(hub(), R.id.llyout_ticket_pricing, Edit_Event_Ticketpricing.class, R.id.edt_txt_type);
        waitFor("the prices", () -> text(reopened, R.id.edt_txt_price).equals("650") && text(reopened, R.id.txt_usd).equals("USD"));
    }

    /** Taps a date or time field and sets its picker (year, month 1-12, day; or hour, minute). */
    private static void pick(Activity a, int field, int x, int y, int z) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(x, y - 1, z);
        else ((TimePickerDialog) d).updateTime(x, y);
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
