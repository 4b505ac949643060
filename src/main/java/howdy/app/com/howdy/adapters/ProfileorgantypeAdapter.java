/*
 * Lists organ donor records, one card each, turning each record's numeric organ donor code into
 * readable text. Rows reuse the shared profile page layout. The holder hides the layoutmain11
 * block, shows the organ section and keeps its text view. Binding reads the record at the
 * position, matches its code against a fixed set from 0 to 13, and writes the chosen text into
 * that view.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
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

public class ProfileorgantypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    List<Profileorgantypemod> organtypedata = Collections.emptyList();
    public String streamurl;
    int currentPos = 0;
    private Context context;


    /**
     * Stores the caller's list reference, not a copy; a null list makes getItemCount throw, while
     * an empty one simply shows no rows.
     */
    public ProfileorgantypeAdapter(Context context, List<Profileorgantypemod> organtypedata) {

        inflater = LayoutInflater.from(context);
        this.context = context;


        this.organtypedata = organtypedata;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Same full profile page as the other profile adapters; attachToRoot is false so
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.profileview_page, viewGroup, false);
        return new ProfileorgantypeAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder creates only this adapter's MyHolder.
        ProfileorgantypeAdapter.MyHolder myHolder = (ProfileorgantypeAdapter.MyHolder) holder;

        // Map the stored organ donor code to its display text
        String organdonarss = "";
        // The chain tests codes in order and stops at the first match, and organdonar must not be
        // null. For example "10" gives the eye donor text. "3" gives an empty string, so the view
        // shows nothing. A code outside 0 to 13, such as "14" or " 1" with a space, gives the
        // no-information text.
        if (organtypedata.get(position).organdonar.equalsIgnoreCase("1")) {
            organdonarss = "Liver - When Alive";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("2")) {
            organdonarss = "Kidney - When Alive ";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("3")) {
            organdonarss = "";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("4")) {
            organdonarss = "Pancreas - When Alive ";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("5")) {
            organdonarss = "Lung - When Alive";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("6")) {
            organdonarss = "Intestine - When Alive ";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("7")) {
            organdonarss = "Blood Stem Cells - When Alive";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("8")) {
            organdonarss = "Cord Blood - When Alive";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("9")) {
            organdonarss = "Bone Marrow - When Alive";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("10")) {
            organdonarss = "Eye Donor - When I am Dead";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("11")) {
            organdonarss = "I do not want to be a Organ Donor";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("12")) {
            organdonarss = "Cadaver when I am dead";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("13")) {
            organdonarss = "My Organs When I am Dead";
        } else if (organtypedata.get(position).organdonar.equalsIgnoreCase("0")) {
            organdonarss = "Liver - When Alive  ";
        } else {
            organdonarss = "No Information Provided";
        }

        // Only this one text view is written per row; every other holder field stays unbound.
        myHolder.organdonar.setText(organdonarss);
    }
    @Override
    public int getItemCount() {

        // Row count is the list size, read fresh on each call.
        return organtypedata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView authorImageView;
        public TextView firs_name;
        public TextView gender;
        public TextView dob;
        public TextView about;
        public TextView orgname;
        public TextView organization;
        public TextView occupation;
        public TextView bloodgroup;
        public TextView tshirts;
        RelativeLayout layoutmain11,layoutprofile,layoutprofileq,layoutaboutq,layoutabout,layoutorgan,layoutbloodq,layout31;
        public TextView address;
        public TextView zip;
        public TextView organdonar;
        public TextView blooddonar;
        public MyHolder(final View itemView) {
            super(itemView);

            // GONE removes layoutmain11 and its space from the row, and layoutorgan is forced
            // visible, so these rows show the organ section instead of that block.
            layoutmain11 = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE);

            layoutorgan = (RelativeLayout) itemView.findViewById(R.id.layoutorgan);
            layoutorgan.setVisibility(View.VISIBLE);
            organdonar = (TextView) itemView.findViewById(R.id.organdonar);

        }

    }
}
