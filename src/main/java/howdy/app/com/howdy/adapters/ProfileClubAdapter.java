/*
 * Shows ProfileClubsmod entries in a RecyclerView and fills each row with the entry's category,
 * title, debut date and description. Rows use the shared profileview_page layout. MyHolder shows
 * its clubsdat section and hides layoutmain11. The strings are copied as they are, with no mapping
 * from codes to labels. The model's type, ranking, ranking_in and achievements fields are not
 * shown.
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

public class ProfileClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this with the caller's list reference and does not copy it, so
     * updates to that list appear after the adapter is notified.
     */
    List<ProfileClubsmod> clubsdata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;


    public ProfileClubAdapter(Context context, List<ProfileClubsmod> clubsdata) {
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
        // current refers to the same entry that the lines below fetch again with get(position).
        // get throws if position is outside the list.
        ProfileClubsmod current = clubsdata.get(position);


        // title goes into the view named caffliations. Nothing here calls a method on the fields,
        // so a null field is passed straight to setText instead of failing in this method.
        holder.ccategory.setText(clubsdata.get(position).category);
        holder.caffliations.setText(clubsdata.get(position).title);
        holder.cdebute.setText(clubsdata.get(position).debut_date);
        holder.cdescr.setText(clubsdata.get(position).description);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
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

        TextView expert;
        TextView ccategory, caffliations, cdebute, cdescr;


        /**
         * Visibility is fixed once per holder at creation. All four text view ids must exist in
         * profileview_page inside the inflated row, or binding throws on a null view.
         */
        public MyHolder(View itemView) {
            super(itemView);
            clubsdat = (RelativeLayout) itemView.findViewById(R.id.clubsdat);
            clubsdat.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            ccategory = (TextView) itemView.findViewById(R.id.ccategory);
            caffliations = (TextView) itemView.findViewById(R.id.caffliations);
            cdebute=(TextView) itemView.findViewById(R.id.cdebute);
            cdescr=(TextView) itemView.findViewById(R.id.cdescr);

        }
    }
}
