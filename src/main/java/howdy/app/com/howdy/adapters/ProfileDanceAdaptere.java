/*
 * Uses the same Profiledancemod list, row layout and subcategory request as ProfileDanceAdapter,
 * but each row shows only the fixed text "No Information Provided". There is one row per entry, so
 * the list size sets how many messages appear. MyHolder hides the dancedataa and layoutmain11
 * sections and shows dancedataaempty. Each bind still records the entry's category in the shared
 * category field. getSubcategory, when the caller invokes it, fills dancename from the server in
 * the background.
 */
package howdy.app.com.howdy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDanceAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * The constructor replaces this with the caller's list reference and does not copy it.
     */
    List<Profiledancemod> dancesdata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;
    String name;
    String dancename;
    /**
     * Each onBindViewHolder call overwrites this, so it holds the category of the row bound most
     * recently.
     */
    String category;


    public ProfileDanceAdaptere(Context context, List<Profiledancemod> dancesdata) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dancesdata = dancesdata;
    }



    // create a new cell and inflate it's view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    // set the data in items
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // category must be readable for the position; get throws if position is out of range.
        category = dancesdata.get(position).category;

        MyHolder holder = (MyHolder) holder1;
Profiledancemod current = dancesdata.get(position);
       // No label mapping is done here; the array is built and the row shows only the fixed text.
       String [] experts = {"Any", "Enthusiast/Fan", "Beginner", "Intermediate", "Expert", "Professional", "Coach/Teacher"};

        // The same message is set for every position, so three entries show three identical rows.
        holder.category.setText("No Information Provided");

    }


    @Override
    public int getItemCount() {
        // An empty list shows no rows, not even the message.
        return dancesdata.size();
    }

    /**
     * Queues a GET and returns at once. On success, dancename becomes the "name" of
     * data.dances.<category>, and the last response handled wins when calls overlap.
     */
    public void getSubcategory(final String category) {
        final String POST_URL = HowdyUtils.SubCategoryData(LoginSessionManagement.getAccessToken(context));

        StringRequest postRequest = new StringRequest(Request.Method.GET, POST_URL,
                new Response.Listener<String>()
                {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {

                            // A response without data, dances, the given category or its name
                            // throws JSONException. It is caught here, and dancename keeps its
                            // earlier value, which is null before any success.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("data").getJSONObject("dances");
                            jsonObject.getJSONObject(category);
                            dancename=jsonObject.getJSONObject(category).getString("name");
                            Log.e("dancename", dancename);


                        }catch (JSONException e){

                        }
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged and do not change dancename.
                        if(error!=null) {
                            Log.e("error",  String.valueOf(error));
                        }
                    }
                }

        ) {

            @Override
            protected Map< String, String > getParams() {
                // No form parameters are supplied for this request.
                final Map< String, String > params = new HashMap < > ();

                return params;
            }


            @Override
            public Map < String, String > getHeaders() {
                final Map < String, String > params = new HashMap < > ();
                // The Content-Type header is the only header added to the request.
                params.put("Content-Type","application/x-www-form-urlencoded");

                return params;
            }
        };

        // One queue is shared by all calls, and the cached entry for POST_URL is removed so later
        // calls do not reuse the stored response.
        if (requestQueue == null) {
            // The queue is built from the application context, not directly from the context
            // passed to the adapter.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(postRequest);
        requestQueue.getCache().remove(POST_URL);
    }

    class MyHolder extends RecyclerView.ViewHolder {


        TextView textFishName;
        TextView textType;
        TextView textPrice;
        ImageView ivFish;
        TextView textstreamm;
        TextView rank;
        TextView rankg;
        TextView achieve;
        TextView worklocation;
        TextView workdescription;
        TextView date;
        RelativeLayout dancedataa;
        RelativeLayout  dancedataaempty;

        TextView descr,debute;
        TextView category, affliations, expert;


        /**
         * Hiding dancedataa and layoutmain11 and showing dancedataaempty leaves only that section
         * visible. category is taken from dcatempty, so the other text view fields stay null and
         * must not be set when binding.
         */
        public MyHolder(View itemView) {
            super(itemView);
            dancedataa = (RelativeLayout) itemView.findViewById(R.id.dancedataa);
            dancedataa.setVisibility(View.GONE);
            dancedataaempty = (RelativeLayout) itemView.findViewById(R.id.dancedataaempty);
            dancedataaempty.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);
            category=(TextView)itemView.findViewById(R.id.dcatempty);

        }
    }
}
