/*
 * Walks the create-event wizard from the Events tab's add action on Robolectric screens: title,
 * dates, place, event type, then either pricing or straight to category. The result is checked on
 * the Explore page and through the event API. toEventType runs the shared first steps and keeps
 * the map's tapped point in the tapped field, which the free-event test compares with the saved
 * coordinates. Ticket tests reach the pricing step either through the wizard or directly on an
 * event made through the API. Either way they wait for its loading dialog to close before typing.
 * The payout e-mail needs an OTP, which the tests read from server.otp or deliberately get wrong.
 */
package howdy.app.com.howdy.events;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.ChooseEventCategoryActivity;
import howdy.app.com.howdy.activity.Contact_pick;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.TicketPricingActivity;
import howdy.app.com.howdy.fragments.EventExploreFragment;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create-event wizard from the Events tab, and the payout e-mail checked by OTP. */
public class CreateEventTest extends EventsTestBase {

    /**
     * Session token of the organiser logged in before each test.
     */
    private String token;

    @Before
    public void login() throws Exception {
        token = loginAndStoreSession(newMobile());
    }

    /**
     * Opens the picker behind a field and confirms it; a date picker ignores the time values and a
     * time picker the date values. Months are zero-based as DatePickerDialog expects, so 2 means
     * March.
     */
    private static void pick(Activity a, int id, int year, int month, int day, int hour, int minute) {
        a.findViewById(id).performClick();
        if (ShadowDialog.getLatestDialog() instanceof DatePickerDialog) {
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        } else {
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        }
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the field takes the dialog's value before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From the Events tab's + through the title, date and place steps to the event-type step: an
     * event on 5 Mar 2030, 19:30-22:00, at the place the search suggests for "Central Park".
     */
    private Activity toEventType(String title, String venue) throws Exception {
        MainActivity events = eventsTab();
        shadowOf(events).clickMenuItem(R.id.action_add);
        Activity add = next(events);
        type(add, R.id.edt_event_title, title);
        type(add, R.id.edt_event_description, "Bring a blanket");
        add.findViewById(R.id.btn_next).performClick();

        Activity dates = next(add);
        // Month 2, day 5, year 2030 is 5 March 2030.
        pick(dates, R.id.txt_start_date, 2030, 2, 5, 0, 0);
        pick(dates, R.id.txt_start_time, 0, 0, 0, 19, 30);
        pick(dates, R.id.txt_end_date, 2030, 2, 5, 0, 0);
        pick(dates, R.id.txt_end_time, 0, 0, 0, 22, 0);
        dates.findViewById(R.id.btn_next).performClick();

        Activity map = next(dates);
        // Lets the map step run its posted setup before typing.
        shadowOf(Looper.getMainLooper()).idle();
        final AutoCompleteTextView place = map.findViewById(R.id.location_addressatv);
        place.requestFocus();
        place.setText("central park");
        // Suggestions arrive asynchronously, so the adapter is polled until it has at least one.
        waitFor("the place suggestions", () -> place.getAdapter() != null && place.getAdapter().getCount() > 0);
        assertEquals("Central Park, New York, NY, USA", place.getAdapter().getItem(0));
        // setText with filtering off fills the field without refiltering, and the item-click
        // listener is then called directly for position 0.
        place.setText((String) place.getAdapter().getItem(0), false);
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // After the choice, the field shows city, postcode, state and country instead of the
        // suggestion text.
        assertEquals("New York,10024,New York,United States", place.getText().toString());
        tapped = tapMap(map);
        assertEquals("New York,10024,New York,United States", place.getText().toString()); // the tapped point's address
        type(map, R.id.edt_add_event_address, venue);
        map.findViewById(R.id.img_btn_next).performClick();
        // Saving the place step creates the event and shows this message.
        ok("Event created successfully");

        Activity type = next(map);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // its default choices
        type.findViewById(R.id.txt_choose_event_type_public).performClick();
        return type;
    }

    /** Where the place step's map was tapped (the marker it moved there). */
    private LatLng tapped;

    /** Taps the place step's map a quarter of its size up and left of its centre (off the marker); returns the marker's point. */
    private static LatLng tapMap(Activity map) {
        // The touches go to the map fragment's view.
        View surface = ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A quarter of the width and height from the top-left corner, e.g. 120,200 on a 480x800
        // view, which lies up and left of the centre.
        float x = surface.getWidth() / 4f, y = surface.getHeight() / 4f;
        // Keeps the tap at least 30 pixels in from both edges.
        assertTrue(x > 30 && y > 30);
        // Down and then up at the same point, 10 ms apart, make a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The map object and its marker list are read by reflection from fields named map and
        // markers.
        Object googleMap = ReflectionHelpers.getField(((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map), "map");
        List<Marker> markers = ReflectionHelpers.getField(googleMap, "markers");
        assertEquals(1, markers.size());
        LatLng point = markers.get(0).getPosition();
        assertTrue(point.latitude > 40.7829 && point.longitude < -73.9654); // moved from Central Park's point
        return point;
    }

    /** The category step: picks the first category and saves; OK opens Contact_pick, and back leaves it. */
    private static void chooseCategory(Activity category) throws Exception {
        final GridView grid = category.findViewById(R.id.gridView_category);
        waitFor("the categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkBox)).setChecked(true);
        category.findViewById(R.id.btn_done).performClick();
        ok("Event created successfully");
        Activity pick = next(category);
        assertTrue(pick instanceof Contact_pick);
        // Back from Contact_pick finishes it, leaving the wizard without inviting anyone.
        pick.onBackPressed();
        assertTrue(pick.isFinishing());
    }

    /** The newest row of the Events tab's Explore page: title | venue | month date | time | paid icon shown. */
    private static String newestExploreRow() throws Exception {
        MainActivity events = eventsTab();
        waitFor("the Explore page", () -> page(events, EventExploreFragment.class) != null
                && page(events, EventExploreFragment.class).mAdapter.getItemCount() > 0);
        View v = row(page(events, EventExploreFragment.class).recyclerView, 0);
        // One string lets a single assertEquals compare every field, e.g. Picnic in the park |
        // Great Lawn | Mar 05 | 07:30 PM | false.
        return text(v.findViewById(R.id.txt_name)) + " | " + text(v.findViewById(R.id.txt_address)) + " | "
                + text(v.findViewById(R.id.txt_month_and_date)) + " " + text(v.findViewById(R.id.txt_date)) + " | "
                + text(v.findViewById(R.id.txt_time)) + " | " + (v.findViewById(R.id.img_icon_3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void freePublicEventThroughEveryStep() throws Exception {
        Activity type = toEventType("Picnic in the park", "Great Lawn");
        type.findViewById(R.id.txt_paid_event_no).performClick();
        type.findViewById(R.id.img_btn_next).performClick();
        ok("Event updated successfully");
        Activity category = next(type);
        assertTrue(category instanceof ChooseEventCategoryActivity);
        chooseCategory(category);

        // 19:30 shows as 07:30 PM, and the paid icon is hidden for a free event.
        assertEquals("Picnic in the park | Great Lawn | Mar 05 | 07:30 PM | false", newestExploreRow());
        JSONObject event = new JSONObject(http("GET", HowdyUtils.Event_View_list_data(token,
                LoginSessionManagement.getEvent_id(context())))).getJSONObject("data");
        // Compared as one string: event type name, category id 1 for the first category, the
        // address the place step showed and the tapped coordinates, whose decimal text must match
        // the server's.
        assertEquals("Public 1 New York,10024,New York,United States " + tapped.latitude + " " + tapped.longitude,
                event.getJSONObject("event_type").getString("name") + " " + event.getString("category_id") + " "
                        + event.getString("address") + " " + event.getString("latitude") + " " + event.getString("longitude"));
    }

    /** The ticket step: rows of type, price, seats (a second row added with +). */
    private static void tickets(Activity pricing, String... rows) {
        LinearLayout list = pricing.findViewById(R.id.scrollview_llayout);
        // Values come in triples, and triple i/3 fills list row i/3; each triple after the first
        // adds a row with + before filling it, so six values give two rows.
        for (int i = 0; i < rows.length; i += 3) {
            if (i > 0) pricing.findViewById(R.id.img_btn_add).performClick();
            View row = list.getChildAt(i / 3);
            ((EditText) row.findViewById(R.id.edt_txt_type)).setText(rows[i]);
            ((EditText) row.findViewById(R.id.edt_txt_price)).setText(rows[i + 1]);
            ((EditText) row.findViewById(R.id.edt_txt_seats)).setText(rows[i + 2]);
        }
    }

    /** An event made through the API with the ticket step open on it, as EventTypeActivity opens it. */
    private TicketPricingActivity pricingOfNewEvent() throws Exception {
        // The event id goes into the session before the pricing step is built.
        LoginSessionManagement.create_event_id_Session(context(), createEvent(token, "Gala", "address", "New York,10024,New York,United States"));
        TicketPricingActivity pricing = Robolectric.buildActivity(TicketPricingActivity.class).setup().get();
        waitFor("the payout state", () -> payoutStateLoaded(pricing));
        return pricing;
    }

    /** The ticket step has its payout e-mail state (its "Loading..." dialog came and went). */
    private static boolean payoutStateLoaded(Activity pricing) {
        // Searches every dialog shown so far for a closed ProgressDialog that belongs to this
        // activity and says Loading...; its closing marks the payout state as loaded.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == pricing && !d.isShowing() && "Loading...".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage())))
                return true;
        return false;
    }

    /** Next in dollars: the e-mail must be confirmed, so the OTP is asked for; returns its dialog. */
    private static Dialog askOtp(Activity pricing, String email) throws Exception {
        // Picks dollars, then types the payout e-mail.
        pricing.findViewById(R.id.btn_usd).performClick();
        type(pricing, R.id.edittext_email_editfield, email);
        pricing.findViewById(R.id.img_btn_next).performClick();
        ok("Confirm your Email-ID by submitting the OTP recieved in your Email");
        // Waits both for the OTP field in the newest dialog and for the code the server issued for
        // this address.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null
                && server.otp(email) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void paidEventWithTwoTicketTypesInDollarsAfterTheEmailOtp() throws Exception {
        Activity type = toEventType("Charity gala", "Boathouse");
        type.findViewById(R.id.txt_paid_event_yes).performClick();
        type.findViewById(R.id.img_btn_next).performClick();
        ok("Event updated successfully");
        final Activity pricing = next(type);
        waitFor("the payout state", () -> payoutStateLoaded(pricing));
        // Gold at 100 with 20 seats, and Standard at 40 with 200 seats.
        tickets(pricing, "Gold", "100", "20", "Standard", "40", "200");
        Dialog otp = askOtp(pricing, "payouts@example.com");
        ((EditText) otp.findViewById(R.id.edittext_otp_editfield)).setText(server.otp("payouts@example.com"));
        otp.findViewById(R.id.btn_otp_submit).performClick();
        ok("2 ticket types saved");
        chooseCategory(next(pricing));

        assertEquals("Charity gala | Boathouse | Mar 05 | 07:30 PM | true", newestExploreRow());
        JSONObject view = new JSONObject(http("GET", HowdyUtils.Event_View_list_data(token, LoginSessionManagement.getEvent_id(context()))));
        // The lowest and highest prices, 40 and 100, with USD as the currency.
        assertEquals("40 100 USD", view.getString("ticket_lower") + " " + view.getString("ticket_higher") + " " + view.getString("currency_type"));
    }

    @Test
    public void aTicketRowWithoutPriceIsRefusedOnTheStep() throws Exception {
        TicketPricingActivity pricing = pricingOfNewEvent();
        // The second row's price is left empty.
        tickets(pricing, "Gold", "100", "20", "Standard", "", "200");
        pricing.findViewById(R.id.img_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Enter Price", text(ShadowToast.getLatestToast().getView().findViewById(R.id.text)));
        // No next step opens, and the event's currency stays empty, so nothing was saved.
        assertNull(shadowOf(pricing).getNextStartedActivity());
        assertEquals("", new JSONObject(http("GET", HowdyUtils.Event_View_list_data(token,
                LoginSessionManagement.getEvent_id(context())))).getString("currency_type"));
    }

    @Test
    public void aWrongEmailOtpIsRefusedAndAskedAgain() throws Exception {
        TicketPricingActivity pricing = pricingOfNewEvent();
        tickets(pricing, "Gold", "100", "20");
        Dialog otp = askOtp(pricing, "me@example.com");
        ((EditText) otp.findViewById(R.id.edittext_otp_editfield)).setText("000000".equals(server.otp("me@example.com")) ? "111111" : "000000");
        otp.findViewById(R.id.btn_otp_submit).performClick();
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        // The OTP dialog stays open for another try, and the pricing step neither finishes nor
        // starts the next step.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp_editfield) != null);
        assertFalse(pricing.isFinishing());
        assertNull(shadowOf(pricing).getNextStartedActivity());
    }
}
