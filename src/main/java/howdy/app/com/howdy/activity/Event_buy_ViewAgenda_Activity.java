package howdy.app.com.howdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;

/**
 * Read-only agenda of an event, attendee side (opened by GroupMemberList's agenda tab with event_id,
 * event_title, show_id, str_title, home, array_room_id). The contacts tab and back return to the
 * member list underneath; the map tab opens Event_goto_map_buyActivity with the same extras.
 */
public class Event_buy_ViewAgenda_Activity extends EventAgendaActivity {

    RelativeLayout rlyout_bottom_contacts, rlyout_bottom_map;
    String show_id, str_title, home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAgenda(R.layout.activity_event_buy_view_agenda);
        show_id = getIntent().getStringExtra("show_id");
        str_title = getIntent().getStringExtra("str_title");
        home = getIntent().getStringExtra("home");
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = (RelativeLayout) findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(Event_Buy_Activity_contactpage.tab(Event_buy_ViewAgenda_Activity.this, Event_goto_map_buyActivity.class, event_id, event_title, show_id,
                        str_title, home, array_room_id));
                finish();
            }
        });
    }
}
