/*
 * Fills a RecyclerView with placeholder emergency rows. The row count follows the size of the
 * emergencydata list, but no entry is read: every bound row shows the same "No Information
 * Provided" text. The holder constructor hides the filled emergency section, shows the
 * emergencydatae section and hides layoutmain11, so only the placeholder text view ever needs
 * binding.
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

public class ProfileEmergencyAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<ProfileEmergencymod> emergencydata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileEmergencyAdaptere(Context context, List<ProfileEmergencymod> emergencydata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emergencydata = emergencydata;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // The same fixed text goes into every row whatever its position, so a list of three
        // entries yields three identical placeholder rows.
        myHolder.eccat.setText("No Information Provided");
    }
    @Override
    public int getItemCount() {
        return emergencydata.size();
    }
    class MyHolder extends RecyclerView.ViewHolder
    {
        ImageView ivFish;
        TextView textFishName,textType;
        TextView textPrice,textstreamm;
        TextView date;
        TextView worklocation,workdescription,rank,rankg,achieve,descr,debute;
        RelativeLayout emergencydat;
        RelativeLayout emergencydate;
        TextView eccat,ecategory,eaffliations,eexpert;



        public MyHolder(final View itemView2) {
            super(itemView2);

            // Visibility is set once per holder here; since onBindViewHolder never changes it,
            // recycled rows keep this arrangement.
            emergencydat=(RelativeLayout) itemView2.findViewById(R.id.emergencydat);
            emergencydat.setVisibility(View.GONE);
            emergencydate=(RelativeLayout) itemView2.findViewById(R.id.emergencydatae);
            emergencydate.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain=(RelativeLayout) itemView2.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);

            // Only the placeholder view is looked up; the other text fields stay null.
            eccat=(TextView)itemView2.findViewById(R.id.ecatt);




        }


    }

}
