package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

/**
 * Create-event wizard, date step: start and end date and time and the hours before the start when
 * ticket sales stop. Next puts them into CommonUtils (event_dateandtime, end_date_time as
 * "yyyy-MM-dd HH:mm", stopselling_ticket_hrs) and opens MapActivity. EventTypeActivity closes this
 * screen through the static activity field.
 */
public class EventStartEndDateActivity extends EventDatesActivity {

    public static Activity activity;

    RelativeLayout rly_back_arrow;
    EditText edt_stop_selling_hrs;
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_start_end_date);
        activity = this;

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        edt_stop_selling_hrs = (EditText) findViewById(R.id.edt_stop_selling_hrs);
        btn_next = (Button) findViewById(R.id.btn_next);
        pickDates();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datesChosen()) {
                    String hrs = edt_stop_selling_hrs.getText().toString().trim();
                    CommonUtils.event_dateandtime = dateFormat.format(start.getTime()) + " " + timeFormat.format(start.getTime());
                    CommonUtils.end_date_time = dateFormat.format(end.getTime()) + " " + timeFormat.format(end.getTime());
                    CommonUtils.stopselling_ticket_hrs = hrs.equals("") ? "0" : hrs;
                    startActivity(new Intent(EventStartEndDateActivity.this, MapActivity.class));
                }
            }
        });
    }
}
