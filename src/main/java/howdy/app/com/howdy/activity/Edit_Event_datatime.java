package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the start and end of the event in CommonUtils.event_id. Shows the current date and time
 * from Event_View_list_data, saves the form fields date_time and end_date_time ("yyyy-MM-dd HH:mm",
 * as the create-event wizard sends them) with Event_Edit_add and returns to SingleEvent_EditActivity.
 */
public class Edit_Event_datatime extends Activity {

    RelativeLayout rly_back_arrow;
    ImageView img_btn_save;
    TextView txt_current_date_time, txt_start_date, txt_start_time, txt_end_date, txt_end_time;
    Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    boolean start_date_set, start_time_set, end_date_set, end_time_set;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_datatime);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        txt_current_date_time = (TextView) findViewById(R.id.txt_current_date_time);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        txt_end_time = (TextView) findViewById(R.id.txt_end_time);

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
                if (!start_date_set || !start_time_set) {
                    CommonUtils.toastShort(Edit_Event_datatime.this, "Please choose the start date and time");
                } else if (!end_date_set || !end_time_set) {
                    CommonUtils.toastShort(Edit_Event_datatime.this, "Please choose the end date and time");
                } else if (!end.after(start)) {
                    CommonUtils.toastShort(Edit_Event_datatime.this, "The event must end after it starts");
                } else {
                    DateandTime_edit();
                }
            }
        });
        txt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(Edit_Event_datatime.this, new DatePickerDialog.OnDateSetListener() {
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
                new TimePickerDialog(Edit_Event_datatime.this, new TimePickerDialog.OnTimeSetListener() {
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
                new DatePickerDialog(Edit_Event_datatime.this, new DatePickerDialog.OnDateSetListener() {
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
                new TimePickerDialog(Edit_Event_datatime.this, new TimePickerDialog.OnTimeSetListener() {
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

    private void viewEvent_details() {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("error").equals("false")) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        txt_current_date_time.setText("Now: " + jdata.getString("event_month") + " "
                                + jdata.getString("event_date") + ", " + jdata.getString("event_time"));
                    } else {
                        CommonUtils.toastShort(Edit_Event_datatime.this, jobj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
        queue.getCache().remove(url);
    }

    private void DateandTime_edit() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Error").equals("false")) {
                        showUpdated();
                    } else {
                        CommonUtils.toastShort(Edit_Event_datatime.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("date_time", dateFormat.format(start.getTime()) + " " + timeFormat.format(start.getTime()));
                params.put("end_date_time", dateFormat.format(end.getTime()) + " " + timeFormat.format(end.getTime()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
        queue.getCache().remove(url);
    }

    private void showUpdated() {
        final Dialog dialog = new Dialog(Edit_Event_datatime.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView txt_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
        RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
        txt_display_msg.setText("Event updated successfully");
        rly_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                startActivity(new Intent(Edit_Event_datatime.this, SingleEvent_EditActivity.class));
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_datatime.this, SingleEvent_EditActivity.class));
        finish();
    }
}
