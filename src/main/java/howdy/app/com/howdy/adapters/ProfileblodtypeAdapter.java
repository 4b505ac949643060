/*
 * Shows one card per blood donor record, turning each record's stored donor code into a sentence.
 * Every row inflates the shared profile page layout. Its holder makes the blood donor section
 * visible and keeps that section's text view. Binding reads the record at the given position,
 * picks the text for its code and writes it into that view.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileblodtypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    List<Profileblodtypemod> bloodtypedata = Collections.emptyList();
    public String streamurl;
    int currentPos = 0;
    private Context context;


    /**
     * Keeps the caller's list itself rather than a copy, so row count and text follow whatever
     * that list holds when RecyclerView next asks; a null list makes getItemCount throw.
     */
    public ProfileblodtypeAdapter(Context context, List<Profileblodtypemod> bloodtypedata) {

        inflater = LayoutInflater.from(context);
        this.context = context;


        this.bloodtypedata = bloodtypedata;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Each row gets its own copy of the whole profile page; attachToRoot is false because
        // RecyclerView adds the view to its parent itself.
        View view = inflater.inflate(R.layout.profileview_page, viewGroup, false);
        return new ProfileblodtypeAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's MyHolder.
        ProfileblodtypeAdapter.MyHolder myHolder = (ProfileblodtypeAdapter.MyHolder) holder;

        // Map the stored blood donor code to its display text
        String blooddonorText = "";
        // Codes are compared as strings, so blood_donor must not be null. For example "2" gives
        // the payment sentence, while "0", "" or "6" fall through to the default text, which
        // starts with a space.
        if (bloodtypedata.get(position).blood_donor.equalsIgnoreCase("1")) {
            blooddonorText = "Yes, contact me when need arises";
        } else if (bloodtypedata.get(position).blood_donor.equalsIgnoreCase("2")) {
            blooddonorText = "Yes, contact me when need arises but for payment";
        } else if (bloodtypedata.get(position).blood_donor.equalsIgnoreCase("3")) {
            blooddonorText = "Yes in case I am participating in an event and the blood is required for a participant";
        } else if (bloodtypedata.get(position).blood_donor.equalsIgnoreCase("4")) {
            blooddonorText = "Yes but don’t contact me, I will do when I see a need";
        } else if (bloodtypedata.get(position).blood_donor.equalsIgnoreCase("5")) {
            blooddonorText = "No, I don’t wish to be a blood donor";
        } else {
            blooddonorText = " No Information Provided";
        }

        myHolder.blooddonar.setText(blooddonorText);
    }
    @Override
    public int getItemCount() {

        // An empty list gives zero rows, so nothing is shown.
        return bloodtypedata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView authorImageView;
        public TextView firs_name;
        ListView listView;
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
            // Only the blood donor section is forced visible; the rest of the shared layout keeps
            // the visibility the layout file gives it.
            layoutbloodq = (RelativeLayout) itemView.findViewById(R.id.layoutbloodq);
            layoutbloodq.setVisibility(View.VISIBLE);
            blooddonar = (TextView) itemView.findViewById(R.id.blooddonar);

        }

    }
}
