package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * What the screens that choose an event's start and end share: the date and time pickers behind
 * txt_start_date, txt_start_time, txt_end_date, txt_end_time and the check that both are chosen
 * and the end comes after the start.
 */
abstract class EventDatesActivity extends Activity {

    TextView txt_start_date, txt_start_time, txt_end_date, txt_end_time;
    Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    boolean start_date_set, start_time_set, end_date_set, end_time_set;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    void pickDates() {
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);

        txt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EventDatesActivity.this, new DatePickerDialog.OnDateSetListener() {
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
                new TimePickerDialog(EventDatesActivity.this, new TimePickerDialog.OnTimeSetListener() {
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
                new DatePickerDialog(EventDatesActivity.this, new DatePickerDialog.OnDateSetListener() {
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
                new TimePickerDialog(EventDatesActivity.this, new TimePickerDialog.OnTimeSetListener() {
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
    }

    /** Toasts what is missing or wrong, else true. */
    boolean datesChosen() {
        if (!start_date_set || !start_time_set) {
            CommonUtils.toastShort(this, "Please choose the start date and time");
        } else if (!end_date_set || !end_time_set) {
            CommonUtils.toastShort(this, "Please choose the end date and time");
        } else if (!end.after(start)) {
            CommonUtils.toastShort(this, "The event must end after it starts");
        } else {
            return true;
        }
        return false;
    }
}
