/*
 * Shows Profiledancemod entries in a RecyclerView, with each row showing a display name, title,
 * skill level, debut date, ranking scope, ranking position, achievements and description.
 * onBindViewHolder maps the numeric type and ranking codes to text and then fills the text views
 * that MyHolder finds inside the dancedataa section of the shared profileview_page layout.
 * getSubcategory is a separate path started by the caller. It sends a GET request built with the
 * session's access token and stores the name of the given category in dancename. The category and
 * dancename fields are shared by the whole adapter: each bind overwrites category, and each
 * successful response overwrites dancename.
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

public class ProfileDanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    List<Profiledancemod> dancesdata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;
    String name;
    /**
     * Written only by getSubcategory's response handler, so it stays null until a response
     * containing the requested category has arrived.
     */
    String dancename;
    /**
     * Overwritten by every onBindViewHolder call, so it holds the category of whichever row was
     * bound last, not of any particular row.
     */
    String category;
    /**
     * Created on the first getSubcategory call and reused after that.
     */
    private RequestQueue requestQueue;


    public ProfileDanceAdapter(Context context, List<Profiledancemod> dancesdata) {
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
         category = dancesdata.get(position).category;
        // The labels default to empty, so a code outside the handled values leaves its view blank.
        // type, ranking and ranking_in must not be null, because each is read by equalsIgnoreCase
        // below.
        String expert ="";
        String rank="";
        String rankg="";

        MyHolder holder = (MyHolder) holder1;
Profiledancemod current = dancesdata.get(position);
       // The labels below are chosen by explicit string comparisons, not by indexing this array.
       String [] experts = {"Any", "Enthusiast/Fan", "Beginner", "Intermediate", "Expert", "Professional", "Coach/Teacher"};

        // Type codes "1" to "7" map to skill labels; for example "4" gives "Expert" and "6" gives
        // "Any".
        if (dancesdata.get(position).type.equalsIgnoreCase("1")) {
            expert = "Enthusiast/Fan";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("2")) {
            expert = "Beginner";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("3")) {
            expert = "Intermediate";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("4")) {
            expert = "Expert";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("5")) {
            expert = "Professional";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("6")) {
            expert = "Any";
        } else if (dancesdata.get(position).type.equalsIgnoreCase("7")) {
            expert = "Coach/Teacher";
        }


        // Ranking codes "1" to "4" give the ranking scope; for example "2" gives "State", and "5"
        // leaves it empty.
        if (dancesdata.get(position).ranking.equalsIgnoreCase("1")) {
            rank = "City";
        } else if (dancesdata.get(position).ranking.equalsIgnoreCase("2")) {
            rank = "State";
        } else if (dancesdata.get(position).ranking.equalsIgnoreCase("3")) {
            rank = "Regional Internalnational";
        } else if (dancesdata.get(position).ranking.equalsIgnoreCase("4")) {
            rank = "Worldwide";
        }
        // ranking_in is shown as its own text for "1" to "10", split across three separate but
        // non-overlapping chains. For example, "10" passes the first two chains without a match
        // and is set by the last. A value such as "0" or "11" leaves rankg empty.
        if (dancesdata.get(position).ranking_in.equalsIgnoreCase("1")) {
            rankg = "1";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("2")) {
            rankg = "2";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("3")) {
            rankg = "3";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("4")) {
            rankg = "4";
        }
        if (dancesdata.get(position).ranking_in.equalsIgnoreCase("5")) {
            rankg = "5";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("6")) {
            rankg = "6";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("7")) {
            rankg = "7";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("8")) {
            rankg = "8";
        }
        if (dancesdata.get(position).ranking_in.equalsIgnoreCase("9")) {
            rankg = "9";
        } else if (dancesdata.get(position).ranking_in.equalsIgnoreCase("10")) {
            rankg = "10";
        }




        // The row name comes from dancedisplaynamefunction, not from category or from the
        // dancename that getSubcategory fetches.
        holder.category.setText(dancesdata.get(position).dancedisplaynamefunction);

        holder.affliations.setText(dancesdata.get(position).title);
        holder.expert.setText(expert);
        // Logs each skill label at error level, including empty ones.
        Log.e("expertoptions",expert);
        holder.debute.setText(dancesdata.get(position).debut_date);
        holder.rank.setText(rank);
        holder.rankg.setText(rankg);
        holder.achieve.setText(dancesdata.get(position).achievements);
        holder.descr.setText(dancesdata.get(position).description);

    }


    @Override
    public int getItemCount() {
        return dancesdata.size();
    }

    /**
     * Queues a request and returns at once. When the response arrives, onResponse stores the
     * "name" of data.dances.<category> in dancename. Calling it again before a reply arrives
     * queues another request, and whichever reply is handled last decides dancename.
     */
    public void getSubcategory(final String category) {
        // The URL is built by HowdyUtils from the access token held in the login session.
        final String POST_URL = HowdyUtils.SubCategoryData(LoginSessionManagement.getAccessToken(context));

        StringRequest postRequest = new StringRequest(Request.Method.GET, POST_URL,
                new Response.Listener<String>()
                {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The response must have the shape
                            // {"data":{"dances":{"<category>":{"name":...}}}}. A missing key or a
                            // value that is not an object throws JSONException, which is caught,
                            // and dancename keeps its previous value.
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
                        // Network or server errors are only logged, and dancename is left
                        // unchanged.
                        if(error!=null) {
                            Log.e("error",  String.valueOf(error));
                        }
                    }
                }

        ) {

            @Override
            protected Map< String, String > getParams() {
                // Returns an empty map, so no form fields are added to the request.
                final Map< String, String > params = new HashMap < > ();

                return params;
            }


            @Override
            public Map < String, String > getHeaders() {
                final Map < String, String > params = new HashMap < > ();
                // The only header sent is this Content-Type, even though the GET carries no form
                // body.
                params.put("Content-Type","application/x-www-form-urlencoded");

                return params;
            }
        };

        // The RequestQueue is created on the first call and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(postRequest);
        // Removing the cached entry for POST_URL right after queuing means a later call goes back
        // to the network instead of reusing a stored response.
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

        TextView descr,debute;
        TextView category, affliations, expert;


        /**
         * The section and text view ids must all exist in the inflated row, or the holder
         * constructor or a later bind throws. Visibility is set once per holder, so recycled rows
         * keep dancedataa shown.
         */
        public MyHolder(View itemView) {
            super(itemView);
            dancedataa = (RelativeLayout) itemView.findViewById(R.id.dancedataa);
            dancedataa.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            category = (TextView) itemView.findViewById(R.id.dcategory);
            affliations = (TextView) itemView.findViewById(R.id.daffliations);
            expert=(TextView) itemView.findViewById(R.id.dexpert);
              debute=(TextView) itemView.findViewById(R.id.ddebute);
              rank=(TextView) itemView.findViewById(R.id.drank);
              rankg=(TextView) itemView.findViewById(R.id.drankg);
              achieve=(TextView) itemView.findViewById(R.id.dachieve);
              descr=(TextView) itemView.findViewById(R.id.ddescr);

        }
    }
}
