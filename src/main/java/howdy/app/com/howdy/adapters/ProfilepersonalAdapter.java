/*
 * Binds personal profile records into cards, one per record, using the shared profile page layout
 * with its layoutmain11 block shown. The holder looks up each detail view once when it is created.
 * Binding turns the coded T-shirt, blood group and gender values into labels. It copies the plain
 * text fields straight into their views, and has Picasso load the record's image URL into the
 * photo view.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfilepersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    List<Profilepersonalmodel> personaldata = Collections.emptyList();
    public String streamurl;
    int currentPos = 0;
    private Context context;


    /**
     * Keeps the caller's list reference, not a copy; passing null makes getItemCount throw.
     */
    public ProfilepersonalAdapter(Context context, List<Profilepersonalmodel> personaldata) {

        inflater = LayoutInflater.from(context);
        this.context = context;


        this.personaldata = personaldata;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Rows inflate the same profile page as the donor adapters; attachToRoot is false so
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.profileview_page, viewGroup, false);
        return new ProfilepersonalAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's MyHolder.
        ProfilepersonalAdapter.MyHolder myHolder = (ProfilepersonalAdapter.MyHolder) holder;

        // All three labels start empty, so a code that matches no branch leaves its view blank
        // rather than showing fallback text.
        String bloodgroups = "";
        String tshirtss = "";
        String gender_name = "";

        // tshirt, group and gender must each be non-null, since equalsIgnoreCase is called on
        // them. Sizes run from largest at "1" to smallest at "7"; for example "3" gives XL, and
        // "8" leaves the size blank.
        if (personaldata.get(position).tshirt.equalsIgnoreCase("1")) {
            tshirtss = "XXXL - Triple Extra Large";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("2")) {
            tshirtss = "XXL - Double Extra Large";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("3")) {
            tshirtss = "XL - Extra Large";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("4")) {
            tshirtss = "Large";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("5")) {
            tshirtss = "Medium";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("6")) {
            tshirtss = "Small";
        } else if (personaldata.get(position).tshirt.equalsIgnoreCase("7")) {
            tshirtss = " Extra Small";
        }

        // Blood group codes 1 to 8 cover A, B, O and AB in turn, positive before negative; for
        // example "6" gives O-.
        if (personaldata.get(position).group.equalsIgnoreCase("1")) {
            bloodgroups = "A+";
        } else if (personaldata.get(position).group.equalsIgnoreCase("2")) {
            bloodgroups = "A-";
        } else if (personaldata.get(position).group.equalsIgnoreCase("3")) {
            bloodgroups = "B+";
        } else if (personaldata.get(position).group.equalsIgnoreCase("4")) {
            bloodgroups = "B-";
        } else if (personaldata.get(position).group.equalsIgnoreCase("5")) {
            bloodgroups = "O+";
        } else if (personaldata.get(position).group.equalsIgnoreCase("6")) {
            bloodgroups = "O-";
        } else if (personaldata.get(position).group.equalsIgnoreCase("7")) {
            bloodgroups = "AB+";
        } else if (personaldata.get(position).group.equalsIgnoreCase("8")) {
            bloodgroups = "AB-";
        }


        // Only "1" and "2" give a gender label, and any other value leaves gender blank.
        if (personaldata.get(position).gender.equalsIgnoreCase("1")) {
            gender_name = "Male";
        } else if (personaldata.get(position).gender.equalsIgnoreCase("2")) {
            gender_name = "Female";
        }

        // Name, organization, occupation, address, zip and mobile are shown exactly as stored,
        // with no conversion.
        myHolder.firs_name.setText(personaldata.get(position).name);
        // Logs the name at error level under a fixed tag on every bind, including each rebind when
        // a row scrolls back into view.
        Log.e("first_name_personal", personaldata.get(position).name);
        // The dobs field is what appears on screen; the record's dob field is not read here.
        myHolder.dob.setText(personaldata.get(position).dobs);
        myHolder.gender.setText(gender_name);
        myHolder.bloodgroup.setText(bloodgroups);
        myHolder.organization.setText(personaldata.get(position).organization);
        myHolder.occupation.setText(personaldata.get(position).occupation);
        myHolder.tshirts.setText(tshirtss);
        myHolder.address.setText(personaldata.get(position).address);
        myHolder.zip.setText(personaldata.get(position).zip);
        myHolder.mobileno.setText(personaldata.get(position).mobile);

        // Picasso fetches the image at imgg in the background and sets it into the photo view when
        // loaded, using the adapter's context.
        Picasso.with(context).load(personaldata.get(position).imgg).into(myHolder.authorImageView2);
     }
    @Override
    public int getItemCount() {

        // An empty list gives zero rows.
        return personaldata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView authorImageView2;
        public TextView firs_name;
        ListView listView;
        public TextView gender;
        public TextView dob;
        public TextView about,orgname,organization,occupation,bloodgroup,tshirts;
        RelativeLayout layoutmain11;
        public TextView address,zip,mobileno,organdonar,blooddonar;
        LinearLayout layname;

        public MyHolder(final View itemView) {
            super(itemView);
            // Views are found once per holder, so each bind only sets text. The name goes into the
            // titleqq view and gender into the detailss view.
            layname = (LinearLayout) itemView.findViewById(R.id.layname);
            layoutmain11 = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
            // Set visible explicitly; the organ donor rows built from the same layout set this
            // block GONE.
            layoutmain11.setVisibility(View.VISIBLE);
            firs_name = (TextView) itemView.findViewById(R.id.titleqq);
            authorImageView2 = (ImageView) itemView.findViewById(R.id.authorImageView2);
            gender = (TextView) itemView.findViewById(R.id.detailss);
            bloodgroup = (TextView) itemView.findViewById(R.id.bloodgroup);
            organization = (TextView) itemView.findViewById(R.id.organizationn);
            occupation = (TextView) itemView.findViewById(R.id.occupation);
            tshirts = (TextView) itemView.findViewById(R.id.tshirts);
            mobileno = (TextView) itemView.findViewById(R.id.mobileno);
            address = (TextView) itemView.findViewById(R.id.address);
            dob = (TextView) itemView.findViewById(R.id.dob);
            zip = (TextView) itemView.findViewById(R.id.zip);

        }

    }

}
