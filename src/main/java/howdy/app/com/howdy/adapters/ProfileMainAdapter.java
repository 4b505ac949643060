/*
 * Binds a list of ProfileMainmod records to rows of the shared profileview_page layout and shows
 * its profile header section. Each row shows a name, address, organization, occupation, follower
 * and following counts, a completion percentage and a circular avatar loaded with Glide. The
 * RecyclerView calls onCreateViewHolder to inflate a row and build a MyHolder, whose constructor
 * switches the layout to the profile section. It then calls onBindViewHolder to copy the record at
 * the given position into that holder. Whether the completion text appears depends on the static
 * ProfileImageViewData.profileMain flag and on the logged-in user id from LoginSessionManagement.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.helpers.CircleImage;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class ProfileMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String streamurl;
    /**
     * The constructor replaces this empty default with the caller's list, stored by reference, so
     * later changes to that list reach the screen only after the adapter is notified.
     */
    List<ProfileMainmod> maindata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileMainAdapter(final Context context, List<ProfileMainmod> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maindata = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row inflates the same multi-section layout and MyHolder picks the visible section,
        // so viewType plays no part.
        return new MyHolder(inflater.inflate(R.layout.profileview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.pname.setText(maindata.get(position).firstname);
        myHolder.plocation.setText(maindata.get(position).address);
        myHolder.porganization.setText(maindata.get(position).organization);
        myHolder.pposition.setText(maindata.get(position).occupation);
        myHolder.pfollowers.setText(maindata.get(position).followers_count);
        myHolder.pfollowing.setText(maindata.get(position).following_count);
        SharedPreferences pref1 = context.getSharedPreferences("Feedsid", Context.MODE_PRIVATE);
        String feedid = pref1.getString("profileuser", "");
        Log.e("feedsid", LoginSessionManagement.getPercentageId(context));
        // When the static ProfileImageViewData.profileMain equals 1, the percentage is shown for
        // every row. The number comes from the static CommonUtils.profilecomplete, not from the
        // record's profilecompletepercentage field, so a value of 80 gives "80% Completed" on
        // every row.
        if(ProfileImageViewData.profileMain == 1){
            myHolder.profilecompltepercentage.setText(CommonUtils.profilecomplete + "% Completed");
        }else{
            // Completion percentage is only shown on the logged-in user's own profile
            if (maindata.get(position).feedstextnameid.matches(LoginSessionManagement.getUserId(context))) {
                // The condition above uses String.matches, which treats the logged-in user id as a
                // regular expression that must match the whole feedstextnameid; for an all-digit
                // id such as 42 this acts like equality with "42".
                myHolder.profilecompltepercentage.setText(CommonUtils.profilecomplete + "% Completed");
            } else {
                // Clearing the text is needed because holders are recycled; without it, a row for
                // another user could keep the percentage set by an earlier bind.
                myHolder.profilecompltepercentage.setText("");
            }
        }

        // Glide loads img asynchronously into the circular view and shows the launcher icon both
        // while loading and when the load fails; a new load into the same view replaces the
        // earlier request when the holder is reused.
        Glide.with(context).load(maindata.get(position).img).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)).into(myHolder.authorImageView1);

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
            // Hides layoutmain11 and shows layoutprofile so that only the header part of
            // profileview_page is visible; only the views bound below are looked up, and the other
            // declared fields stay null.
            RelativeLayout layoutmain11=(RelativeLayout)itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE);
            layoutprofile = (RelativeLayout) itemView.findViewById(R.id.layoutprofile);
            layoutprofile.setVisibility(View.VISIBLE);
            pname=(TextView)itemView.findViewById(R.id.pname);
            plocation=(TextView)itemView.findViewById(R.id.plocation);
            porganization=(TextView)itemView.findViewById(R.id.porganization);
            pposition=(TextView)itemView.findViewById(R.id.pposition);
            pfollowers=(TextView)itemView.findViewById(R.id.pfollowers);
            authorImageView1 = (CircleImage)itemView.findViewById(R.id.authorImageView1);
            pfollowing=(TextView)itemView.findViewById(R.id.pfollowing);
            profilecompltepercentage=(TextView)itemView.findViewById(R.id.profilecompletepercentage);

        }
    }

}
