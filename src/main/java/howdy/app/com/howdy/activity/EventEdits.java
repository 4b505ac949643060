package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests the event screens share: Event_View_list_data loads one event (its "data" goes to
 * Loaded, a refusal's message is toasted), Event_Edit_add saves form fields of it and the
 * "Event updated successfully" dialog returns to SingleEvent_EditActivity.
 */
class EventEdits {

    interface Loaded {
        void onData(JSONObject jdata) throws JSONException;
    }

    /** busy: show "Loading..." while the request runs. */
    static void load(final Activity activity, String event_id, boolean busy, final Loaded loaded) {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(activity.getApplicationContext()), event_id);
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        if (busy) {
            dialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("error").equals("false")) {
                        loaded.onData(jobj.getJSONObject("data"));
                    } else {
                        CommonUtils.toastShort(activity, jobj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue queue = Volley.newRequestQueue(activity.getApplicationContext());
        queue.add(request);
        queue.getCache().remove(url);
    }

    static void save(final Activity activity, String event_id, final Map<String, String> params) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(activity.getApplicationContext()), event_id);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Error").equals("false")) {
                        showUpdated(activity);
                    } else {
                        CommonUtils.toastShort(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(activity);
        queue.add(request);
        queue.getCache().remove(url);
    }

    private static void showUpdated(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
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
                activity.startActivity(new Intent(activity, SingleEvent_EditActivity.class));
                activity.finish();
            }
        });
        dialog.show();
    }
}
