/*
 * A subclass calls showAgenda with its layout, usually from onCreate. It reads the extras, binds
 * the shared views and shows the passed title at once, then loads the event with a busy dialog and
 * overwrites the fields with the reply. array_room_id is only stored here for subclasses to use.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the read-only agenda screens share: the extras event_id, event_title, array_room_id, the
 * event's title, date, venue, agenda and website from Event_View_list_data, and the back arrow.
 */
abstract class EventAgendaActivity extends Activity {

    RelativeLayout rly_back_arrow;
    TextView txt_event_title, txt_event_date_time, txt_event_venue, txt_event_agenda, txt_event_website;
    String event_id, event_title;
    ArrayList<String> array_room_id;

    void showAgenda(int layout) {
        // setContentView must come first because the findViewById calls below search this layout.
        setContentView(layout);
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("event_title");
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_date_time = (TextView) findViewById(R.id.txt_event_date_time);
        txt_event_venue = (TextView) findViewById(R.id.txt_event_venue);
        txt_event_agenda = (TextView) findViewById(R.id.txt_event_agenda);
        txt_event_website = (TextView) findViewById(R.id.txt_event_website);
        // The title from the extras fills the gap until the loaded title replaces it.
        txt_event_title.setText(event_title);

        EventEdits.load(this, event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                String agenda = jdata.getString("event_description");
                String website = jdata.getString("website_url");
                txt_event_title.setText(jdata.getString("title"));
                txt_event_date_time.setText(jdata.getString("event_month") + " " + jdata.getString("event_date") + ", " + jdata.getString("event_time"));
                // The venue is shown on two lines: the venue text, then the map address.
                txt_event_venue.setText("Venue: " + jdata.getString("description") + "\n" + jdata.getString("address"));
                // The literal text "null" or an empty agenda shows the placeholder; any other
                // agenda is rendered as HTML.
                txt_event_agenda.setText(agenda.equals("null") || agenda.equals("") ? "No agenda yet" : Html.fromHtml(agenda));
                // A "null" website is shown as blank text rather than the word null.
                txt_event_website.setText(website.equals("null") ? "" : website);
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
