package howdy.app.com.howdy.activity;

import android.content.Intent;
import android.os.Bundle;

import howdy.app.com.howdy.R;

/**
 * Read-only agenda of an event for an invitee who has not answered yet (opened by
 * Event_Buy_Activity with event_id, event_title, show_id, array_room_id). Back reopens
 * Event_Buy_Activity with event_id and array_room_id.
 */
public class ViewAgenda_Activity extends EventAgendaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAgenda(R.layout.activity_view_agenda);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ViewAgenda_Activity.this, Event_Buy_Activity.class);
        intent.putExtra("event_id", event_id);
        intent.putStringArrayListExtra("array_room_id", array_room_id);
        startActivity(intent);
        finish();
    }
}
