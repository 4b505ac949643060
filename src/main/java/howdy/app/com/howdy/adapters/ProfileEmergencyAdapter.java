/*
 * Lists emergency contacts in a RecyclerView, one row per ProfileEmergencymod. Each row inflates
 * profileview_page, and the holder constructor shows its emergency section and hides layoutmain11.
 * onBindViewHolder then writes three values into that section: the person, a relationship label
 * derived from a numeric code, and the phone number.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileEmergencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<ProfileEmergencymod> emergencydata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public ProfileEmergencyAdapter(Context context, List<ProfileEmergencymod> emergencydata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emergencydata = emergencydata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        // Two separate if-chains turn the code into a label: "1" Parent to "4" Relative in the
        // first, "5" Friend and "7" Others in the second. The codes differ, so at most one branch
        // sets the value. Code "6" shows as the digit itself, and an unknown code such as "9"
        // leaves the label empty.
        String Relation_ship = "";
        if (emergencydata.get(position).relation_ship.equalsIgnoreCase("1")) {
            Relation_ship = "Parent";
        } else if (emergencydata.get(position).relation_ship.equalsIgnoreCase("2")) {
            Relation_ship = "Spouse";
        } else if (emergencydata.get(position).relation_ship.equalsIgnoreCase("3")) {
            Relation_ship = "Sibling";
        }else if (emergencydata.get(position).relation_ship.equalsIgnoreCase("4")) {
            Relation_ship = "Relative";
        }
        if (emergencydata.get(position).relation_ship.equalsIgnoreCase("5")) {
            Relation_ship = "Friend";
        } else if (emergencydata.get(position).relation_ship.equalsIgnoreCase("6")) {
            Relation_ship = "6";
        } else if (emergencydata.get(position).relation_ship.equalsIgnoreCase("7")) {
            Relation_ship = "Others";
        }

        // All three views are set on every bind, so a recycled holder never shows an earlier row's
        // text.
        myHolder.ecategory.setText(emergencydata.get(position).person);
        myHolder.eaffliations.setText(Relation_ship);
        myHolder.eexpert.setText(emergencydata.get(position).phone_number);

    }

    @Override
    public int getItemCount() {
        return emergencydata.size();
    }

    /**
     * Holds only the three emergency text views the bind step uses; the section toggling happens
     * once here rather than on each bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;
        TextView textFishName, textType;
        TextView textPrice, textstreamm;
        TextView date;
        TextView worklocation;
        TextView workdescription;
        TextView rank, rankg, achieve, descr, debute;
        RelativeLayout emergencydat;
        TextView ecategory, eaffliations, eexpert;

        public MyHolder(View itemView2) {
            super(itemView2);
            emergencydat = (RelativeLayout) itemView2.findViewById(R.id.emergencydat);
            emergencydat.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView2.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);
            ecategory = (TextView) itemView2.findViewById(R.id.ecategory);
            eaffliations = (TextView) itemView2.findViewById(R.id.eaffliations);
            eexpert = (TextView) itemView2.findViewById(R.id.eexpert);
            // Logs at error level each time a new holder is created, not on each bind.
            Log.e("insideemergency", "going insideemergency");
        }


    }
}
