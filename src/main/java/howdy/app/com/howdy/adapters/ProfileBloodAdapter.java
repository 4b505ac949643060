/*
 * Shows a RecyclerView list of ProfileBloodmod entries, one row per entry, with each row showing
 * the person, a relationship label and a phone number. Every row inflates the shared
 * profileview_page layout. MyHolder hides that layout's layoutmain11 section and shows its
 * blooddata section, so only the contact part is visible. onBindViewHolder turns the numeric
 * relationship code into a word before it fills the row's three text views.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileBloodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this with the caller's list reference and does not copy it, so
     * later changes to that list show up after the adapter is notified.
     */
    List<ProfileBloodmod> blooddata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;


    public ProfileBloodAdapter(Context context, List<ProfileBloodmod> blooddata) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.blooddata = blooddata;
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
        MyHolder holder = (MyHolder) holder1;
        // The label starts empty, so any code outside 1 to 7, such as "9", leaves the relationship
        // view blank. relation_ship must not be null, because the first equalsIgnoreCase call
        // reads it.
        String realtion="";
        // map the relationship code to its label
        if (blooddata.get(position).relation_ship.equalsIgnoreCase("1")) {

            realtion = "Parent";
        } else if (blooddata.get(position).relation_ship.equalsIgnoreCase("2")) {

            realtion = "Spouse";
        } else if (blooddata.get(position).relation_ship.equalsIgnoreCase("3")) {
            realtion = "Sibling";
        } else if (blooddata.get(position).relation_ship.equalsIgnoreCase("4")) {
            realtion = "Relative";
        }
        // This starts a second, separate if chain, but the codes are distinct strings, so at most
        // one branch across both chains matches. For example, "5" passes through the first chain
        // without a match and is set to "Friend" here. The match is exact apart from letter case,
        // so " 5" with a space matches nothing.
        if (blooddata.get(position).relation_ship.equalsIgnoreCase("5")) {

            realtion = "Friend";
        } else if (blooddata.get(position).relation_ship.equalsIgnoreCase("6")) {

            realtion = "6";
        } else if (blooddata.get(position).relation_ship.equalsIgnoreCase("7")) {

            realtion = "Others";
        }

        // The view names come from the shared layout and do not describe what they show here:
        // category shows the person, affliations the relationship label and expert the phone
        // number.
        holder.category.setText(blooddata.get(position).person);
        holder.affliations.setText(realtion);
        holder.expert.setText(blooddata.get(position).phone_number);

    }

    @Override
    public int getItemCount() {
        return blooddata.size();
    }

    /**
     * Only blooddata, category, affliations and expert are looked up in this holder. The other
     * fields stay null and must not be used when binding.
     */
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
        RelativeLayout blooddata;

        TextView descr,debute;
        TextView category, affliations, expert;


        public MyHolder(View itemView) {
            super(itemView);
            // Visibility is set once, when the holder is created, and not on each bind. Recycled
            // rows keep the same sections shown. Each id must exist in profileview_page, and the
            // two section ids must be RelativeLayouts, or creating the holder throws.
            blooddata = (RelativeLayout) itemView.findViewById(R.id.blooddata);
            blooddata.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            category = (TextView) itemView.findViewById(R.id.bcategory);
            affliations = (TextView) itemView.findViewById(R.id.baffliations);
            expert = (TextView) itemView.findViewById(R.id.bexpert);


        }
    }
}
