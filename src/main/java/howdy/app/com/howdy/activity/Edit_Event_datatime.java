/*
 * Pairs the start and end pickers of EventDatesActivity with the shared event load and save. The
 * current schedule is shown only as read-only text built from event_month, event_date and
 * event_time. The pickers start from the present moment, not from the event's times. Save posts
 * both values only after datesChosen accepts them.
 */
package howdy.app.com.howdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the start and end of the event in CommonUtils.event_id. Shows the current date and time
 * from Event_View_list_data, saves the form fields date_time and end_date_time ("yyyy-MM-dd HH:mm",
 * as the create-event wizard sends them) with Event_Edit_add and returns to SingleEvent_EditActivity.
 */
public class Edit_Event_datatime extends EventDatesActivity {

    RelativeLayout rly_back_arrow;
    ImageView img_btn_save;
    TextView txt_current_date_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_datatime);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        txt_current_date_time = (TextView) findViewById(R.id.txt_current_date_time);
        // Must run after setContentView because it looks up the four picker fields in this layout.
        pickDates();

        viewEvent_details();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // datesChosen has already toasted the reason when it returns false, so nothing
                // else is done here.
                if (datesChosen()) {
                    DateandTime_edit();
                }
            }
        });
    }

    private void viewEvent_details() {
        EventEdits.load(this, CommonUtils.event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                // The text is only displayed, and nothing from it feeds the pickers or the save.
                txt_current_date_time.setText("Now: " + jdata.getString("event_month") + " "
                        + jdata.getString("event_date") + ", " + jdata.getString("event_time"));
            }
        });
    }

    private void DateandTime_edit() {
        Map<String, String> params = new HashMap<String, String>();
        // The date and the time are formatted separately from the same Calendar and joined with a
        // space. For example, a picked day with 18:30 gives "yyyy-MM-dd 18:30" with the day filled
        // in.
        params.put("date_time", dateFormat.format(start.getTime()) + " " + timeFormat.format(start.getTime()));
        params.put("end_date_time", dateFormat.format(end.getTime()) + " " + timeFormat.format(end.getTime()));
        EventEdits.save(this, CommonUtils.event_id, params);
    }

    @Override
    public void onBackPressed() {
        // super closes this screen, and a new SingleEvent_EditActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_datatime.this, SingleEvent_EditActivity.class));
        finish();
    }
}
