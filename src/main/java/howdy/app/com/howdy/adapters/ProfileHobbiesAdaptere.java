/*
 * Fills a RecyclerView with placeholder hobby rows. The row count follows hobbiessdata's size, but
 * no entry is read and every row shows "No Information Provided". The holder constructor hides the
 * filled hobbies section, shows hobbiesdate and hides layoutmain11, then keeps only the
 * placeholder text view.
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

public class ProfileHobbiesAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<ProfileHobbiesmod> hobbiessdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileHobbiesAdaptere(Context context, List<ProfileHobbiesmod> hobbiessdata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hobbiessdata = hobbiessdata;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Only hcategory is set, and it is bound to the hcate view inside the hobbiesdate section,
        // not to the hcategory view used by the filled adapter.
        myHolder.hcategory.setText("No Information Provided");
    }
    @Override
    public int getItemCount() {
        return hobbiessdata.size();
    }
    class MyHolder extends RecyclerView.ViewHolder
    {
        ImageView ivFish;
        TextView textFishName,textType;
        TextView textPrice,textstreamm;
        TextView date;
        TextView worklocation,workdescription;
        RelativeLayout hobbiesdat,hobbiesdate;
        /**
         * Of these fields only hcategory is assigned; the rest remain null.
         */
        TextView hcategory,haffliations,hexpert,hdebute,hrank,hrankg,hachieve,hdescr;



        public MyHolder(final View itemView2) {
            super(itemView2);

            // These visibility settings are made once per holder and never touched in
            // onBindViewHolder, so recycled rows keep them.
            hobbiesdat=(RelativeLayout) itemView2.findViewById(R.id.hobbiesdat);
            hobbiesdat.setVisibility(View.GONE);
            hobbiesdate=(RelativeLayout) itemView2.findViewById(R.id.hobbiesdate);
            hobbiesdate.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain=(RelativeLayout) itemView2.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);
            hcategory=(TextView)itemView2.findViewById(R.id.hcate);

        }


    }

}
