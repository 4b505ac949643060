package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Create-event wizard, date step: start and end date and time and the hours before the start when
 * ticket sales stop. Next puts them into CommonUtils (event_dateandtime, end_date_time as
 * "yyyy-MM-dd HH:mm", stopselling_ticket_hrs) and opens MapActivity. EventTypeActivity closes this
 * screen through the static activity field.
 */
public class EventStartEndDateActivity extends Activity {

    public static Activity activity;

    RelativeLayout rly_back_arrow;
    TextView txt_start_date, txt_start_time, txt_end_date, txt_end_time;
    EditText edt_stop_selling_hrs;
    Button btn_next;
    Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    boolean start_date_set, start_time_set, end_date_set, end_time_set;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_start_end_date);
        activity = this;

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);
        edt_stop_selling_hrs = (EditText) findViewById(R.id.edt_stop_selling_hrs);
        btn_next = (Button) findViewById(R.id.btn_next);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EventStartEndDateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        start.set(year, month, day);
                        start_date_set = true;
                        txt_start_date.setText(dateFormat.format(start.getTime()));
                    }
                }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        txt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(EventStartEndDateActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        start.set(Calendar.HOUR_OF_DAY, hour);
                        start.set(Calendar.MINUTE, minute);
                        start_time_set = true;
                        txt_start_time.setText(timeFormat.format(start.getTime()));
                    }
                }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true).show();
            }
        });
        txt_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EventStartEndDateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        end.set(year, month, day);
                        end_date_set = true;
                        txt_end_date.setText(dateFormat.format(end.getTime()));
                    }
                }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        txt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(EventStartEndDateActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        end.set(Calendar.HOUR_OF_DAY, hour);
                        end.set(Calendar.MINUTE, minute);
                        end_time_set = true;
                        txt_end_time.setText(timeFormat.format(end.getTime()));
                    }
                }, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), true).show();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!start_date_set || !start_time_set) {
                    CommonUtils.toastShort(EventStartEndDateActivity.this, "Please choose the start date and time");
                } else if (!end_date_set || !end_time_set) {
                    CommonUtils.toastShort(EventStartEndDateActivity.this, "Please choose the end date and time");
                } else if (!end.after(start)) {
                    CommonUtils.toastShort(EventStartEndDateActivity.this, "The event must end after it starts");
                } else {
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
