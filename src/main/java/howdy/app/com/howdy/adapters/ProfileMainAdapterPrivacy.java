/*
 * Binds ProfileMainmod records to the privacy section of the shared profileview_page layout,
 * turning each record's sms and email flags into the checked state of two toggle buttons.
 * onCreateViewHolder inflates a row whose MyHolder hides the main section and shows the privacy
 * one. onBindViewHolder then sets both toggles from the record at the given position. Only the
 * display is set here; nothing in this file listens for toggle changes.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.helpers.CircleImage;

import java.util.Collections;
import java.util.List;

public class ProfileMainAdapterPrivacy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String streamurl;
    List<ProfileMainmod> maindata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileMainAdapterPrivacy(final Context context, List<ProfileMainmod> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maindata = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyHolder(inflater.inflate(R.layout.profileview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // A flag equal to "1", ignoring case, checks the toggle; any other value, such as "0" or
        // an empty string, unchecks it. The field must be non-null because equalsIgnoreCase is
        // called on it. Both branches set the same off-label, so an unchecked toggle reads "OFF"
        // either way.
        if(maindata.get(position).sms.equalsIgnoreCase("1")){
            myHolder.privacysms.setTextOff("OFF");
            myHolder.privacysms.setChecked(true);
        }
        else{
            myHolder.privacysms.setTextOff("OFF");
            myHolder.privacysms.setChecked(false);
        }

        // The email flag follows the same rule for its own toggle.
        if(maindata.get(position).email.equalsIgnoreCase("1")){
            myHolder.privacyemail.setTextOff("OFF");
            myHolder.privacyemail.setChecked(true);

        }
        else{
            myHolder.privacyemail.setTextOff("OFF");
            myHolder.privacyemail.setChecked(false);
        }

    }
    @Override
    public int getItemCount() {
        return maindata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView debute, textstreamm;
        TextView rankg;
        TextView rank;
        TextView pname;
        TextView affliations;
        TextView plocation;
        TextView porganization;
        TextView pposition;
        TextView pfollowers;
        TextView profilecompltepercentage;
        TextView date,pfollowing;
        TextView textFishName, textPrice, textType;
        TextView expert;
        TextView workdescription;
        TextView descr;
        TextView worklocation;
        ImageView ivFish;
        TextView achieve;
        TextView category;
        RelativeLayout layoutprivacy,layoutprofile;
        ToggleButton privacysms,privacyemail;

        LinearLayout commentsCounterContainer;
        CircleImage authorImageView1;

        public MyHolder(final View itemView) {
            super(itemView);
            RelativeLayout layoutmain11=(RelativeLayout)itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE);
            // Shows the privacy block in place of layoutmain11; only the two toggles are looked
            // up, so the other holder fields stay null.
            layoutprivacy = (RelativeLayout) itemView.findViewById(R.id.layoutprivacy);
            layoutprivacy.setVisibility(View.VISIBLE);
            privacysms=(ToggleButton)itemView.findViewById(R.id.togglebtn);
            privacyemail=(ToggleButton)itemView.findViewById(R.id.togglebtnemail);

        }
    }

}
