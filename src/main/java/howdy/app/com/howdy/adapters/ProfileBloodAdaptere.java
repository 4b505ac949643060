/*
 * Uses the same ProfileBloodmod list and row layout as ProfileBloodAdapter, but every row shows
 * only the fixed text "No Information Provided". There is one row per list entry, so the list size
 * sets how many messages appear, and this adapter reads none of the entries' fields. MyHolder
 * hides the blooddata and layoutmain11 sections and shows the blooddatae section instead.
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

public class ProfileBloodAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    List<ProfileBloodmod> blooddata = Collections.emptyList();
    int currentPos = 0;
    public String streamurl;


    public ProfileBloodAdaptere(Context context, List<ProfileBloodmod> blooddata) {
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
        // The cast holds because onCreateViewHolder only returns MyHolder instances.
        MyHolder holder = (MyHolder) holder1;

        // The same text is set whatever the position, so a list of 3 entries shows the message
        // three times.
        holder.category.setText("No Information Provided");

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so not even the message appears. The caller must pass at
        // least one entry for the message to show.
        return blooddata.size();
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

        TextView descr,debute;
        TextView category, affliations, expert;
        RelativeLayout blooddata;
        RelativeLayout blooddatae;


        public MyHolder(View itemView) {
            super(itemView);
            // Hiding blooddata and layoutmain11 and showing blooddatae leaves only that section
            // visible. category is taken from bcate, not from bcategory as in the populated
            // adapter.
            blooddata = (RelativeLayout) itemView.findViewById(R.id.blooddata);
            blooddata.setVisibility(View.GONE);
            RelativeLayout layoutmain = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            blooddatae = (RelativeLayout) itemView.findViewById(R.id.blooddatae);
            blooddatae.setVisibility(View.VISIBLE);
            category = (TextView) itemView.findViewById(R.id.bcate);

        }
    }
}
