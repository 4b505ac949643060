/*
 * Both load and save go through send, which shows an optional "Loading..." dialog, queues a form
 * StringRequest and checks one status key in the JSON reply. load checks a lowercase "error" key
 * and save checks "Error". A failed parse or a JSONException thrown from a callback is only
 * printed. A network failure closes the dialog and toasts a retry message.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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
 * "Event updated successfully" dialog returns to SingleEvent_EditActivity (or the caller's message
 * and next step).
 */
class EventEdits {

    /**
     * Used by callers for the unwrapped event data and inside this class for the raw reply.
     */
    interface Loaded {
        void onData(JSONObject jdata) throws JSONException;
    }

    /** busy: show "Loading..." while the request runs. */
    static void load(final Activity activity, String event_id, boolean busy, final Loaded loaded) {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(activity.getApplicationContext()), event_id);
        // Event_View_list_data signals failure under the lowercase "error" key, and a GET sends no
        // form, so params is null.
        send(activity, Request.Method.GET, url, busy, "error", null, new Loaded() {
            @Override
            public void onData(JSONObject reply) throws JSONException {
                // The event itself sits under "data". If that key is missing, the JSONException is
                // caught and printed in send.
                loaded.onData(reply.getJSONObject("data"));
            }
        });
    }

    static void save(final Activity activity, String event_id, final Map<String, String> params) {
        // By default the success dialog says "Event updated successfully", and its OK reopens
        // SingleEvent_EditActivity and closes the calling screen.
        save(activity, event_id, params, "Event updated successfully", new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, SingleEvent_EditActivity.class));
                activity.finish();
            }
        });
    }

    /** Saves as above; on success the dialog shows message and its OK runs onOk. */
    static void save(final Activity activity, String event_id, final Map<String, String> params, final String message,
                     final Runnable onOk) {
        String url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(activity.getApplicationContext()), event_id);
        // A save always shows the busy dialog and checks the capitalised "Error" key.
        send(activity, Request.Method.POST, url, true, "Error", params, new Loaded() {
            @Override
            public void onData(JSONObject reply) {
                // Runs only when "Error" is "false"; onOk runs when the dialog's OK is pressed.
                CommonUtils.okDialog(activity, message, onOk);
            }
        });
    }

    /** Sends params as a form to url; a reply whose errorKey is "false" goes to ok, another's message is toasted. */
    private static void send(final Activity activity, int method, String url, boolean busy, final String errorKey,
                             final Map<String, String> params, final Loaded ok) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        if (busy) {
            dialog.show();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only while the calling activity is not finishing, so a
                // closing screen's dialog is left alone.
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject reply = new JSONObject(response);
                    // Only the exact text "false" counts as success. A value such as "true" toasts
                    // the server message. A missing key throws and is only printed.
                    if (reply.getString(errorKey).equals("false")) {
                        ok.onData(reply);
                    } else {
                        CommonUtils.toastShort(activity, reply.getString("message"));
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
                CommonUtils.toastShort(activity, "Network error, please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the form encoding of the posted body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue queue = CommonUtils.requestQueue(activity);
        queue.add(request);
        // Drops any cached reply for this URL so that a later load fetches fresh data.
        queue.getCache().remove(url);
    }
}
