/*
 * Fetches Event_sales_report once when the screen opens, and showReport turns the purchase rows
 * into one list line per ticket type plus a ticket total and a money total. If "Error" is "false"
 * and purchase_detail is present, the report is shown. If "Error" is "true", an empty report is
 * shown. Any other reply, including "false" without purchase_detail, toasts the server message.
 * Back returns to SingleEvent_EditActivity.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket sales of the paid event in CommonUtils.event_id (title from CommonUtils.event_title):
 * Event_sales_report's purchase_detail rows summed per ticket type, and the totals. "Error" "true"
 * means nothing was sold, as SingleEvent_EditActivity reads the same reply.
 */
public class Edit_Event_SalesReport extends Activity {

    RelativeLayout rly_back_arrow;
    TextView txt_event_title, txt_total_tickets, txt_total_amount, txt_no_sales;
    ListView listview_sales_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_sales_report);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_total_tickets = (TextView) findViewById(R.id.txt_total_tickets);
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);
        txt_no_sales = (TextView) findViewById(R.id.txt_no_sales);
        listview_sales_report = (ListView) findViewById(R.id.listview_sales_report);
        txt_event_title.setText(CommonUtils.event_title);

        sales_report_viewcall();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void sales_report_viewcall() {
        String url = HowdyUtils.Event_sales_report(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only while the activity is not finishing, so a closing
                // screen's dialog is left alone.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jobj = new JSONObject(response);
                    String isError = jobj.getString("Error");
                    if (isError.equals("false") && jobj.has("purchase_detail")) {
                        showReport(jobj.getJSONArray("purchase_detail"));
                    } else if (isError.equals("true")) {
                        // An empty array leads to no rows, so the no-sales text is shown, the
                        // ticket total is 0 and the amount is "0.00".
                        showReport(new JSONArray());
                    } else {
                        // A missing "message" key throws here, and the catch only prints it, so
                        // nothing is shown to the user.
                        CommonUtils.toastShort(Edit_Event_SalesReport.this, jobj.getString("message"));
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
        RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
        queue.add(request);
        // Drops any cached reply for this URL so that a later visit does not reuse old figures.
        queue.getCache().remove(url);
    }

    /** Each purchase_detail row: type, ticket_count, price (per ticket) and currency_type. */
    private void showReport(JSONArray purchase_detail) throws JSONException {
        // LinkedHashMap keeps ticket types in the order they first appear in purchase_detail,
        // which is the order of the list lines.
        Map<String, Integer> soldPerType = new LinkedHashMap<String, Integer>();
        Map<String, Double> amountPerType = new LinkedHashMap<String, Double>();
        int total_tickets = 0;
        double total_amount = 0;
        String currency_type = "";
        for (int i = 0; i < purchase_detail.length(); i++) {
            JSONObject row = purchase_detail.getJSONObject(i);
            String type = row.getString("type");
            int count = row.getInt("ticket_count");
            // price is per ticket. For example, 3 tickets at 12.50 give 37.5.
            double amount = count * row.getDouble("price");
            // A single currency label is kept: each row that has currency_type overwrites it, so
            // the last one wins, and a row without it keeps the previous value.
            currency_type = row.optString("currency_type", currency_type);
            // Rows of the same type are summed. For example, two "VIP" rows of 2 and 3 tickets
            // give "VIP: 5 sold".
            soldPerType.put(type, (soldPerType.containsKey(type) ? soldPerType.get(type) : 0) + count);
            amountPerType.put(type, (amountPerType.containsKey(type) ? amountPerType.get(type) : 0) + amount);
            total_tickets += count;
            total_amount += amount;
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (String type : soldPerType.keySet()) {
            // Locale.US forces a dot as the decimal separator. For example, 62.5 prints as
            // "62.50".
            rows.add(type + ": " + soldPerType.get(type) + " sold, "
                    + String.format(Locale.US, "%.2f", amountPerType.get(type)) + " " + currency_type);
        }
        listview_sales_report.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // The no-sales text is shown only when there are no rows.
        txt_no_sales.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        txt_total_tickets.setText("Tickets sold: " + total_tickets);
        txt_total_amount.setText("Total: " + String.format(Locale.US, "%.2f", total_amount) + " " + currency_type);
    }

    @Override
    public void onBackPressed() {
        // super closes this screen, and a new SingleEvent_EditActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_SalesReport.this, SingleEvent_EditActivity.class));
        finish();
    }
}
