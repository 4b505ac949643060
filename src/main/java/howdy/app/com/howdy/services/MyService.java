/*
 * On each start the service reads the queued numbers and the group and room ids saved in
 * preferences. An empty queue stops it at once; otherwise it posts one invite request carrying
 * every number. Both reply callbacks end in done(), which clears the running flag and stops the
 * service. The service makes its own request queue when it first needs one and stops it in
 * onDestroy. START_NOT_STICKY means the system does not restart the service if it is killed.
 */
package howdy.app.com.howdy.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.store.DatabaseHelper;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a device contact group's invites to a group in the background. ContactFromGroupContacts
 * queues the numbers in DatabaseHelper and stores GROUPID and MATRIXROOMID in the "preference"
 * file before starting it. While it runs, CommonUtils.SERVICE_IS_RUNNING is set, which keeps
 * ContactFromGroupContacts from starting another one.
 */
public class MyService extends Service {

    /**
     * A new DatabaseHelper is made on each start and then used by the response callback.
     */
    DatabaseHelper databaseHelper;
    /**
     * This is the service's own queue, kept apart from the shared queue in CommonUtils so that
     * onDestroy can stop it.
     */
    RequestQueue requestQueue;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is set before any other work and cleared only in done(), so it stays set while
        // the request is in flight.
        CommonUtils.SERVICE_IS_RUNNING = "running";
        databaseHelper = new DatabaseHelper(this);
        ArrayList<String> numbers = databaseHelper.getUserContacts();
        SharedPreferences settings = getSharedPreferences("preference", MODE_PRIVATE);
        // A missing id is read as "" and sent as it is.
        String group_id = settings.getString("GROUPID", "");
        String matrix_room_id = settings.getString("MATRIXROOMID", "");
        if (numbers.isEmpty()) {
            done();
        } else {
            // For example, ["(555) 123-4567", "555 987"] joins to "(555) 123-4567,555 987", and
            // getParams then cleans that to "5551234567,555987".
            groupInvite(TextUtils.join(",", numbers), group_id, matrix_room_id);
        }
        return START_NOT_STICKY;
    }

    /**
     * The same request ContactFromGroupContacts sends for one contact: is_group "1", the numbers
     * comma-separated in username, the room and the group. Any reply empties the queue; a network
     * error keeps it for the next run.
     */
    private void groupInvite(final String numbers, final String group_id, final String matrix_room_id) {
        // The access token is read when the request is built, not when the service starts.
        String group_invite_url = HowdyUtils.Group_Event_Invite_call(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest request = new StringRequest(Request.Method.POST, group_invite_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("group_invite_service", String.valueOf(response));
                // The queue is emptied before the reply is parsed, so a reply that is not JSON
                // still clears it.
                databaseHelper.deleteUserContacts();
                try {
                    // A reply with no "message" string throws a JSONException, and no toast is
                    // shown.
                    CommonUtils.toastShort(getApplicationContext(), new JSONObject(response).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                done();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("group_invite_service", String.valueOf(volleyError));
                // The flag is cleared here as well, so another service can start later and retry
                // with the numbers still queued.
                done();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("is_group", "1");
                // Spaces, parentheses and hyphens are stripped. Commas, digits and "+" are kept,
                // so the list still splits on commas.
                params.put("username", numbers.replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                params.put("matrix_room_id", matrix_room_id);
                params.put("group_contact_id", group_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The header declares the form body that getParams supplies.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The queue is made only once per service instance and reused on later starts.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
        // This drops any cached entry stored under this URL.
        requestQueue.getCache().remove(group_invite_url);
    }

    private void done() {
        CommonUtils.SERVICE_IS_RUNNING = null;
        // stopSelf leads to onDestroy, which stops this service's queue.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // This stops the queue's dispatcher threads.
            requestQueue.stop();
        }
    }
}
