package howdy.app.com.howdy.activity;

import android.content.Intent;
import android.os.Bundle;

import howdy.app.com.howdy.R;

/**
 * Picks one device contact to invite to an event. The pick goes back to GoTo_Event_contact with
 * View_id "1" and the number, and that screen sends the invite.
 */
public class GoTo_Event_contactpick extends FreeTicketContactPick {

    String event_title, show_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event_title = getIntent().getStringExtra("event_title");
        show_id = getIntent().getStringExtra("show_id");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_goto_event_contactpick;
    }

    @Override
    protected void onContactPicked(String mobileNumber, String name) {
        Intent intent = new Intent(GoTo_Event_contactpick.this, GoTo_Event_contact.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_title", event_title);
        intent.putExtra("View_id", "1");
        intent.putExtra("show_id", show_id);
        intent.putExtra("mobileNumber", mobileNumber);
        // Replaces the contact screen that opened this one, so back does not show it twice.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Back simply closes this picker. */
    @Override
    public void onBackPressed() {
        finish();
    }
}
