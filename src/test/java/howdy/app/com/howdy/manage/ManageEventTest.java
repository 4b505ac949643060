/*
 * Robolectric tests for an organiser editing a paid event. hub() opens SingleEvent_EditActivity,
 * each edit opens an editor from one of its rows, and after a save okThen takes the success
 * message and returns a SingleEvent_EditActivity that the next step works from. Edits are chained
 * in this way, and the last checks reopen an editor to see that the saved value comes back. Dates
 * and times are set through their picker dialogs by pick, categories through check boxes bound
 * from the grid's adapter, and ticket prices need a USD payout e-mail confirmed by an OTP that the
 * test reads from `server`.
 */
package howdy.app.com.howdy.manage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Edit_Event_Agenda;
import howdy.app.com.howdy.activity.Edit_Event_Category;
import howdy.app.com.howdy.activity.Edit_Event_Ticketpricing;
import howdy.app.com.howdy.activity.Edit_Event_Type;
import howdy.app.com.howdy.activity.Edit_Event_Location;
import howdy.app.com.howdy.activity.Edit_Event_Title;
import howdy.app.com.howdy.activity.Edit_Event_datatime;
import howdy.app.com.howdy.activity.Edit_GoTo_Event;
import howdy.app.com.howdy.activity.Event_goto_ViewAgenda_Activity;
import howdy.app.com.howdy.activity.Event_goto_map_Activity;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.activity.VideoWebViewActivity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser manages a paid event from SingleEvent_EditActivity. */
public class ManageEventTest extends ManageTestBase {

    /**
     * The summary for the event that hub() opens shows its name, its venue with a "Venue: "
     * prefix, its date as "Mar 07" and its time in 12-hour form.
     */
    @Test
    public void summaryShowsTheEvent() throws Exception {
        SingleEvent_EditActivity a = hub();

        assertEquals("Harbour Gala", text(a, R.id.txt_name));
        assertEquals("Venue: Sea Hall", text(a, R.id.txt_address));
        assertEquals("Mar 07", text(a, R.id.txt_month_and_date));
        assertEquals("07:30 PM", text(a, R.id.txt_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_icon_3).getVisibility()); // paid
    }

    /**
     * Four edits are chained: the title, then the start and end date and time, then the agenda,
     * then the place. Each save returns a new summary screen. The last step reopens the agenda
     * editor to check that the two-line agenda was kept.
     */
    @Test
    public void titleDateAgendaAndPlaceEditsShowInTheSummary() throws Exception {
        Edit_Event_Title title = editor(hub(), R.id.llyout_edit_title, Edit_Event_Title.class, R.id.edt_event_title);
        ((EditText) title.findViewById(R.id.edt_event_title)).setText("Harbour Gala 2031");
        title.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity a = okThen(title, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the new title", () -> text(a, R.id.txt_name).equals("Harbour Gala 2031"));

        Edit_Event_datatime when = editor(a, R.id.llyout_edit_date, Edit_Event_datatime.class, R.id.txt_current_date_time);
        // Months are passed 1-12 here and pick subtracts one, so 3 selects March, which the
        // summary shows as "Mar 09".
        pick(when, R.id.txt_start_date, 2031, 3, 9);
        // For a time field the third value is unused; 18:15 is shown below as "06:15 PM".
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
        // The summary does not show the agenda, so this only waits for the new screen to load; the
        // agenda is checked at the end.
        waitFor("the event", () -> !text(c, R.id.txt_name).isEmpty());

        c.findViewById(R.id.llyout_edit_location).performClick();
        // The place editor is opened directly, and the new address is typed only after the loaded
        // "Sea Hall" is in the field.
        final Edit_Event_Location place = next(c, Edit_Event_Location.class);
        waitFor("the place", () -> text(place, R.id.edt_add_event_address).equals("Sea Hall"));
        ((EditText) place.findViewById(R.id.edt_add_event_address)).setText("Pier 4 Pavilion");
        place.findViewById(R.id.img_btn_save).performClick();
        SingleEvent_EditActivity d = okThen(place, "Event updated successfully", SingleEvent_EditActivity.class);
        waitFor("the new venue", () -> text(d, R.id.txt_address).equals("Venue: Pier 4 Pavilion"));
        Edit_Event_Agenda again = editor(d, R.id.llyout_edit_agenda, Edit_Event_Agenda.class, R.id.edt_event_agenda);
        assertEquals("18:15 Doors\n19:00 Band", text(again, R.id.edt_event_agenda));
    }

    /** The check box of one category in Edit_Event_Category's grid, as its adapter binds it. */
    private static CheckBox category(Edit_Event_Category e, int position) {
        // A null convertView makes the adapter build a new row for that position, so the grid does
        // not have to have laid it out.
        GridView grid = (GridView) e.findViewById(R.id.gridView_category);
        return (CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkBox);
    }

    /**
     * The event type is set to private, and the type icon's message confirms it. Category 1 is
     * ticked, and on reopening it is still ticked while category 0 is not. A ticket save that
     * cannot reach the server shows a failure toast, then a price of 650 in USD is saved after
     * confirming the payout e-mail by OTP, and a reopened editor shows the same price and
     * currency.
     */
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
        // Tapping the type icon shows a message that names the event type, which message() reads.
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
        // Position 0 was never ticked, so it has to come back unticked while position 1 stays
        // ticked.
        assertTrue(category(again, 1).isChecked());
        assertTrue(!category(again, 0).isChecked());

        // Ticket prices in USD: the payout e-mail is confirmed by the OTP the server mails.
        Edit_Event_Ticketpricing prices = editor(hub(), R.id.llyout_ticket_pricing, Edit_Event_Ticketpricing.class, R.id.edt_txt_type);
        settled();
        // The address is kept so BASE_URL can be restored once the failed save has been seen.
        String online = HowdyUtils.BASE_URL;
        HowdyUtils.BASE_URL = "http://localhost:1/api/"; // a save that can't reach the server says so
        prices.findViewById(R.id.img_btn_save).performClick();
        waitFor("the failure", () -> "Tickets not saved. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        HowdyUtils.BASE_URL = online;
        ((EditText) prices.findViewById(R.id.edt_txt_price)).setText("650");
        // btn_usd selects USD, which the reopened editor shows in txt_usd.
        prices.findViewById(R.id.btn_usd).performClick();
        ((EditText) prices.findViewById(R.id.edittext_email_editfield)).setText("payouts@harbour.example");
        prices.findViewById(R.id.img_btn_save).performClick();
        // Saving with a new payout e-mail first asks to confirm it; tapping ok on that prompt
        // leads to the OTP dialog.
        waitFor("the e-mail prompt", () -> message().startsWith("Confirm your Email-ID"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        // Both the server's OTP for the address and the OTP field in the newest dialog must exist
        // before the code can be typed.
        waitFor("the OTP", () -> server.otp("payouts@harbour.example") != null && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edittext_otp_editfield)).setText(server.otp("payouts@harbour.example"));
        otp.findViewById(R.id.btn_otp_submit).performClick();
        okThen(prices, "Event ticket edited successfully", SingleEvent_EditActivity.class);
        // A new hub and editor are built, so the price and currency must come from a fresh load.
        Edit_Event_Ticketpricing reopened = editor(hub(), R.id.llyout_ticket_pricing, Edit_Event_Ticketpricing.class, R.id.edt_txt_type);
        waitFor("the prices", () -> text(reopened, R.id.edt_txt_price).equals("650") && text(reopened, R.id.txt_usd).equals("USD"));
    }

    /** Taps a date or time field and sets its picker (year, month 1-12, day; or hour, minute). */
    private static void pick(Activity a, int field, int x, int y, int z) {
        // The field's tap must open its picker as the latest dialog, because the dialog is read
        // straight after with no wait.
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so a call with 2031, 3, 9 sets month index 2,
        // which is March.
        if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(x, y - 1, z);
        else ((TimePickerDialog) d).updateTime(x, y);
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's callback, so the field holds the new value
        // before the next pick or the save.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The play button opens VideoWebViewActivity. The test fetches the URL its WebView last loaded
     * and checks that the page embeds the event's video in an iframe filling the whole page.
     */
    @Test
    public void eventVideoPlaysInTheServersPlayerPage() throws Exception {
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.iv_event_detail_play_button).performClick();
        VideoWebViewActivity video = next(hub, VideoWebViewActivity.class);
        // The shadow WebView records the URL without fetching it, so the test requests the page
        // over HTTP to see what would be shown.
        String page = http("GET", shadowOf((WebView) video.findViewById(R.id.wv_dialog_video)).getLastLoadedUrl());

        assertTrue(page, page.contains("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/abcDEF12345\""));
    }

    /**
     * From the hub, the go-to-event page leads to the map screen, which shows the venue with its
     * address on a second line. The map screen then leads to the agenda screen, which shows the
     * agenda and the date and time joined by a comma.
     */
    @Test
    public void eventPageShowsItsMapAndAgenda() throws Exception {
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_goto_event).performClick();
        Edit_GoTo_Event page = next(hub, Edit_GoTo_Event.class);
        page.findViewById(R.id.rlyout_bottom_map).performClick();
        final Event_goto_map_Activity map = next(page, Event_goto_map_Activity.class);
        waitFor("the place", () -> text(map, R.id.txt_event_address).equals("Sea Hall\nMarina Bay, Singapore"));
        map.findViewById(R.id.rlyout_bottom_agenda).performClick();
        final Event_goto_ViewAgenda_Activity agenda = next(map, Event_goto_ViewAgenda_Activity.class);
        waitFor("the agenda", () -> text(agenda, R.id.txt_event_agenda).contains("Doors at 19:00"));
        assertEquals("Mar 07, 07:30 PM", text(agenda, R.id.txt_event_date_time));
    }
}
