package howdy.app.com.howdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;

/**
 * Agenda of an event, organiser side (opened by the agenda tab of Edit_GoTo_Event and
 * GroupMembersList with event_id, event_title, matrix_room_id, admin, array_room_id, which finish).
 * The contacts tab opens GroupMembersList (the invitees by status); back reopens Edit_GoTo_Event;
 * the map tab opens Event_goto_map_Activity.
 */
public class Event_goto_ViewAgenda_Activity extends EventAgendaActivity {

    RelativeLayout rlyout_bottom_contacts, rlyout_bottom_map;
    String matrix_room_id, admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAgenda(R.layout.activity_event_goto_view_agenda);
        matrix_room_id = getIntent().getStringExtra("matrix_room_id");
        admin = getIntent().getStringExtra("admin");
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = (RelativeLayout) findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Event_goto_map_Activity.openTab(Event_goto_ViewAgenda_Activity.this, GroupMembersList.class, event_id, event_title,
                        matrix_room_id, admin, array_room_id);
            }
        });
        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Event_goto_map_Activity.openTab(Event_goto_ViewAgenda_Activity.this, Event_goto_map_Activity.class, event_id, event_title,
                        matrix_room_id, admin, array_room_id);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Event_goto_map_Activity.openTab(this, Edit_GoTo_Event.class, event_id, event_title, matrix_room_id, admin, array_room_id);
    }
}
