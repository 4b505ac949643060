/*
 * Takes a ticket order from the intent extras, shows its ticket count and net total, and on Pay
 * posts it as a form to the billing URL built from the access token and event id. An INR order may
 * first be converted to USD, and the converted currency and amounts are both shown and sent.
 * ticket_payment judges the response and hands a message to showResult, which writes it on screen
 * and, only for a paid result, leads back to Event_Buy_Activity with the same event and rooms. The
 * request queue is created on the first Pay and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online payment of a ticket order (opened by Ticket_PayActivity and GroupTicket_PayActivity). Pay
 * sends the order to the billing service (Ticket_payment). Only a "paid" payment_status counts;
 * anything else shows the service's message, and this screen issues no tickets itself.
 */
public class PayActivity extends Activity {

    RelativeLayout rly_back_arrow;
    TextView txt_pay_tickets, txt_pay_amount, txt_pay_status;
    Button btn_pay;
    /**
     * All amounts arrive and stay as text; they are parsed only when an INR order is converted.
     */
    String total_ticket, user_id, event_id, ticketa_array, currency_type, net_final_amount,
            final_commission, finalamount, promocode_percent, early_bird_discount_percent;
    /**
     * Not used for the payment itself; only handed back to Event_Buy_Activity after a paid result.
     */
    ArrayList<String> array_room_id;
    /**
     * Created on the first Pay and reused for later taps, then stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        Intent intent = getIntent();
        total_ticket = intent.getStringExtra("total_ticket");
        user_id = intent.getStringExtra("user_id");
        event_id = intent.getStringExtra("event_id");
        ticketa_array = intent.getStringExtra("ticketa_array");
        array_room_id = intent.getStringArrayListExtra("array_room_id");
        currency_type = intent.getStringExtra("currency_type");
        net_final_amount = intent.getStringExtra("net_final_amount");
        final_commission = intent.getStringExtra("final_commission");
        finalamount = intent.getStringExtra("finalamount");
        promocode_percent = intent.getStringExtra("promocode_percent");
        early_bird_discount_percent = intent.getStringExtra("early_bird_discount_percent");
        // A buyer outside +91 pays an INR order in USD, at the rate Event_Buy_Activity fetched (covert_inr_usd).
        if ("INR".equals(currency_type) && CommonUtils.converted_decimal != null
                && !LoginSessionManagement.getUserName(this).contains("+91")) {
            // Example: finalamount "500" at a rate of "0.012" becomes "6.00". net_final_amount
            // takes the same converted value, so the net total on screen matches the amount that
            // is sent.
            double rate = Double.parseDouble(CommonUtils.converted_decimal);
            currency_type = "USD";
            net_final_amount = finalamount = String.format("%.2f", Double.parseDouble(finalamount) * rate);
            final_commission = String.format("%.2f", Double.parseDouble(final_commission) * rate);
        }

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_pay_tickets = (TextView) findViewById(R.id.txt_pay_tickets);
        txt_pay_amount = (TextView) findViewById(R.id.txt_pay_amount);
        txt_pay_status = (TextView) findViewById(R.id.txt_pay_status);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        txt_pay_tickets.setText("Tickets: " + total_ticket);
        // Shows the converted currency and amount when the conversion above ran.
        txt_pay_amount.setText("NET TOTAL[" + currency_type + "] " + net_final_amount);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticket_payment();
            }
        });
    }

    private void ticket_payment() {
        // Not cancelable, so it stays up until one of the two listeners dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.Ticket_payment(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing is skipped while the activity is finishing, since its window is going
                // away.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both checks must pass: an Error of "false" with any payment_status other
                    // than "paid" still counts as not paid. A missing key throws and ends in the
                    // catch below.
                    if (jsonObject.getString("Error").equals("false")
                            && jsonObject.getString("payment_status").equals("paid")) {
                        showResult(jsonObject.getString("message"), true);
                    } else {
                        showResult(jsonObject.getString("message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed or incomplete response gets the same message as a network
                    // failure.
                    showResult("Payment was not made. No tickets were issued.", false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                showResult("Payment was not made. No tickets were issued.", false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // amount and commission are the possibly converted values; net_final_amount itself
                // is not sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("total_ticket", total_ticket);
                params.put("ticket", ticketa_array);
                params.put("currency_type", currency_type);
                params.put("amount", finalamount);
                params.put("commission", final_commission);
                params.put("promocode_percent", promocode_percent);
                params.put("early_bird_discount_percent", early_bird_discount_percent);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Matches the form encoding Volley uses for the fields from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = requestQueue;
        queue.add(request);
        // Drops any cached entry for this URL.
        queue.getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue with the screen, so its callbacks no longer run after destruction.
            requestQueue.stop();
        }
    }

    private void showResult(String message, final boolean paid) {
        txt_pay_status.setText(message);
        // Only a paid result passes an action; otherwise null is passed and this screen stays open
        // with Pay still available.
        CommonUtils.okDialog(this, message, !paid ? null : new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PayActivity.this, Event_Buy_Activity.class);
                intent.putExtra("event_id", event_id);
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent);
                // Finishing removes the pay screen, so Back from Event_Buy_Activity does not land
                // on a paid order.
                finish();
            }
        });
    }
}
