package howdy.app.com.howdy.activity;

import android.os.Bundle;
import android.view.View;

import howdy.app.com.howdy.R;

/**
 * Venue of an event on the map, attendee side (opened by GroupMemberList's map tab with event_id,
 * event_title, show_id, str_title, home, array_room_id). The position comes from
 * Event_View_list_data. The contacts tab and back return to the member list underneath; the agenda
 * tab opens Event_buy_ViewAgenda_Activity with the same extras.
 */
public class Event_goto_map_buyActivity extends EventMapActivity {

    String show_id, str_title, home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMap(R.layout.activity_event_goto_map_buy);
        show_id = getIntent().getStringExtra("show_id");
        str_title = getIntent().getStringExtra("str_title");
        home = getIntent().getStringExtra("home");
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(Event_Buy_Activity_contactpage.tab(Event_goto_map_buyActivity.this, Event_buy_ViewAgenda_Activity.class, event_id, event_title, show_id,
                        str_title, home, array_room_id));
                finish();
            }
        });
    }
}
