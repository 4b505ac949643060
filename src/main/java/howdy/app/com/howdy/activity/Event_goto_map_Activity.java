package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import howdy.app.com.howdy.R;

import java.util.ArrayList;

/**
 * Venue of an event on the map, organiser side (opened by the map tab of Edit_GoTo_Event and
 * GroupMembersList with event_id, event_title, matrix_room_id, admin, array_room_id, which finish).
 * The position comes from Event_View_list_data. The contacts tab opens GroupMembersList (the
 * invitees by status); back reopens Edit_GoTo_Event;
 * the agenda tab opens Event_goto_ViewAgenda_Activity.
 */
public class Event_goto_map_Activity extends EventMapActivity {

    String matrix_room_id, admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMap(R.layout.activity_event_goto_map);
        matrix_room_id = getIntent().getStringExtra("matrix_room_id");
        admin = getIntent().getStringExtra("admin");
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTab(Event_goto_map_Activity.this, GroupMembersList.class, event_id, event_title, matrix_room_id, admin, array_room_id);
            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTab(Event_goto_map_Activity.this, Event_goto_ViewAgenda_Activity.class, event_id, event_title, matrix_room_id, admin, array_room_id);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openTab(this, Edit_GoTo_Event.class, event_id, event_title, matrix_room_id, admin, array_room_id);
    }

    /**
     * Opens a screen of the organiser's event (a tab, or the event page on back) with the extras
     * they read, and closes this one.
     */
    static void openTab(Activity from, Class<?> screen, String event_id, String event_title, String matrix_room_id, String admin,
                        ArrayList<String> array_room_id) {
        Intent intent = new Intent(from, screen);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_title", event_title);
        intent.putExtra("View_id", "0");
        intent.putExtra("admin", admin);
        intent.putExtra("matrix_room_id", matrix_room_id);
        intent.putStringArrayListExtra("array_room_id", array_room_id);
        from.startActivity(intent);
        from.finish();
    }
}
