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
    /** Whether the start date, start time, end date and end time have been chosen. */
    final boolean[] chosen = new boolean[4];
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    void pickDates() {
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);

        pickDate(txt_start_date, start, 0);
        pickTime(txt_start_time, start, 1);
        pickDate(txt_end_date, end, 2);
        pickTime(txt_end_time, end, 3);
    }

    /** A tap on field picks the date of at; chosen[which] marks it chosen. */
    private void pickDate(final TextView field, final Calendar at, final int which) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EventDatesActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        at.set(year, month, day);
                        chosen[which] = true;
                        field.setText(dateFormat.format(at.getTime()));
                    }
                }, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /** A tap on field picks the time of at; chosen[which] marks it chosen. */
    private void pickTime(final TextView field, final Calendar at, final int which) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(EventDatesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        at.set(Calendar.HOUR_OF_DAY, hour);
                        at.set(Calendar.MINUTE, minute);
                        chosen[which] = true;
                        field.setText(timeFormat.format(at.getTime()));
                    }
                }, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), true).show();
            }
        });
    }

    /** Toasts what is missing or wrong, else true. */
    boolean datesChosen() {
        if (!chosen[0] || !chosen[1]) {
            CommonUtils.toastShort(this, "Please choose the start date and time");
        } else if (!chosen[2] || !chosen[3]) {
            CommonUtils.toastShort(this, "Please choose the end date and time");
        } else if (!end.after(start)) {
            CommonUtils.toastShort(this, "The event must end after it starts");
        } else {
            return true;
        }
        return false;
    }
}
