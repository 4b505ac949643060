/*
 * Shows one membership plan of a group and lets the user pay for it in the app, with a web page as
 * a fallback. onCreate reads the two ids, hides the web button and loads the plan list;
 * membership_call fills the name and amount of the plan whose id matches. A tap on pay runs
 * payment, which closes the screen on a confirmed payment or, through notPaid, writes the failure
 * and reveals the web button that opens PaymentWebview with the same ids. Both calls share one
 * request queue, built on first use and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout of one group membership (extras group_contact_membership_id and group_id). It shows the
 * plan, asks the billing service to take the payment and reports the service's answer; the
 * membership is granted only by the service. When the payment is not made, the group's payment
 * web page (PaymentWebview) is offered.
 */
public class Group_PayActivity extends Activity {

    /**
     * Both come from the launching intent and are used unchanged in every request URL and in the
     * web fallback.
     */
    String group_id, group_contact_membership_id;
    TextView txt_membership_name, txt_membership_amount, txt_pay_status;
    Button btn_pay, btn_pay_web;
    RelativeLayout rly_back_arrow;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay);
        group_contact_membership_id = getIntent().getStringExtra("group_contact_membership_id");
        group_id = getIntent().getStringExtra("group_id");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_membership_name = (TextView) findViewById(R.id.txt_membership_name);
        txt_membership_amount = (TextView) findViewById(R.id.txt_membership_amount);
        txt_pay_status = (TextView) findViewById(R.id.txt_pay_status);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay_web = (Button) findViewById(R.id.btn_pay_web);
        // Hidden until a payment attempt fails, so the web page is offered only after the in-app
        // payment did not go through.
        btn_pay_web.setVisibility(View.GONE);

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request; the non-cancelable dialog covers the screen until
                // a reply or an error arrives.
                payment();
            }
        });
        btn_pay_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Group_PayActivity.this, PaymentWebview.class);
                intent.putExtra("group_id", group_id);
                // The membership id travels to the web page under the key group_info_web, not
                // under its own name.
                intent.putExtra("group_info_web", group_contact_membership_id);
                startActivity(intent);
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        membership_call();
    }

    /** The group's plans, in the shape GroupTicket_PayActivity reads; shows the chosen one. */
    private void membership_call() {
        String url = HowdyUtils.group_TicketIndex_call(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id);
        Log.e("group_ticket_index_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    // Only error.code "0" is read; any other code leaves the name and amount as
                    // the layout had them.
                    if (jsonobj.getJSONObject("error").getString("code").equals("0")) {
                        JSONArray memberships = jsonobj.getJSONObject("data").getJSONArray("group_contact_memberships");
                        for (int i = 0; i < memberships.length(); i++) {
                            JSONObject membership = memberships.getJSONObject(i);
                            // Ids are compared as strings, so the server's id must match the
                            // extra's text exactly; with no match nothing is shown, and with
                            // duplicates the last match wins.
                            if (membership.getString("id").equals(group_contact_membership_id)) {
                                txt_membership_name.setText(membership.getString("name"));
                                txt_membership_amount.setText("Amount: " + membership.getString("amount"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toastShort(Group_PayActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        });
        // The local variable shadows the field but holds the same shared queue.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Dropping the cache entry makes each visit fetch the plans again.
        requestQueue.getCache().remove(url);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Asks the billing service to pay for the membership. Only a reply with payment_status "paid"
     * counts as paid; anything else, or no reply, says the payment was not made.
     */
    private void payment() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // Shown before the request is sent so the pay button cannot be tapped again while it runs.
        dialog.show();
        String url = HowdyUtils.Group_membership_payment(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id, group_contact_membership_id);
        Log.e("group_payment_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // Starts empty so a reply that is not JSON, or has no message, still reaches
                // notPaid with nothing appended.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                    // Both checks must hold: e.g. Error "false" with payment_status "pending" is
                    // not paid, and a missing field throws and is not paid either.
                    if (jsonObject.getString("Error").equals("false") && jsonObject.getString("payment_status").equals("paid")) {
                        CommonUtils.toastShort(Group_PayActivity.this, message);
                        // On success the screen closes and the return skips notPaid.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for every reply that is not a confirmed payment, including ones that
                // failed to parse.
                notPaid(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // A network or HTTP failure is reported the same way, with the connectivity text
                // as the reason.
                notPaid(CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    private void notPaid(String message) {
        // The server's message follows after a space, e.g. message "Card declined" ends the text
        // with "not active. Card declined".
        txt_pay_status.setText("The payment was not made. Your membership is not active. " + message);
        // Stays visible once shown; a later successful payment closes the screen anyway.
        btn_pay_web.setVisibility(View.VISIBLE);
    }
}
