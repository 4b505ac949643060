/*
 * Uses ProfileClubsmod entries and the shared row layout, but each row shows only the fixed text
 * "No Information Provided" and no club fields. There is one row per entry, so the list size
 * decides how many messages appear. MyHolder hides the clubsdat and layoutmain11 sections and
 * shows the clubsdate section.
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

public class ProfileClubAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    List<ProfileClubsmod> clubsdata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;


    public ProfileClubAdaptere(Context context, List<ProfileClubsmod> clubsdata) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clubsdata = clubsdata;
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
        // Fetching the entry throws if position is out of range, even though none of its fields
        // are displayed.
        ProfileClubsmod current = clubsdata.get(position);


        // The same message is set on every bind, e.g. two entries give two identical rows.
        holder.ccategory.setText("No Information Provided");

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, so the message appears only when at least one entry
        // is passed.
        return clubsdata.size();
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
        RelativeLayout clubsdat;
        RelativeLayout clubsdate;

        TextView expert;
        TextView ccategory, caffliations, cdebute, cdescr;


        /**
         * Hiding clubsdat and layoutmain11 and showing clubsdate leaves only that section visible.
         * category is taken from ccate rather than ccategory.
         */
        public MyHolder(View itemView) {
            super(itemView);
            clubsdat = (RelativeLayout) itemView.findViewById(R.id.clubsdat);
            clubsdat.setVisibility(View.GONE);
            clubsdate = (RelativeLayout) itemView.findViewById(R.id.clubsdate);
            clubsdate.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            ccategory = (TextView) itemView.findViewById(R.id.ccate);

        }
    }
}
