/*
 * Shows placeholder rows for the education section of profileview_page, one per entry in edudata,
 * though no entry's fields are read. The holder constructor shows the user_eduempty section and
 * hides user_edu. onBindViewHolder sets the "No Information Provided" text and repeats both
 * visibility settings for each bound row.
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

public class ProfileEmptyEduAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<ProfileEdumod> edudata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public ProfileEmptyEduAdapter(Context context, List<ProfileEdumod> edudata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.edudata = edudata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // The visibility calls repeat what the constructor already set, so every bound row ends
        // with the empty section shown and user_edu hidden.
        myHolder.einsemptyy.setText("No Information Provided");
        myHolder.einsempty.setVisibility(View.VISIBLE);
        myHolder.user_edu.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return edudata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;
        TextView textFishName, textType;
        TextView textPrice, textstreamm;
        TextView date;
        TextView worklocation, workdescription;
        TextView textSize,pastemptydata;
        RelativeLayout user_works,user_works_empty;
        RelativeLayout user_edu,einsempty;
        TextView einsemptyy;

        public MyHolder(View itemView2) {
            super(itemView2);
            // Mind the naming: einsempty is the layout section with id user_eduempty, while
            // einsemptyy is the text view with id einsempty.
            einsempty=(RelativeLayout) itemView2.findViewById(R.id.user_eduempty);
            einsempty.setVisibility(View.VISIBLE);
            einsemptyy=(TextView) itemView2.findViewById(R.id.einsempty);
            user_edu=(RelativeLayout) itemView2.findViewById(R.id.user_edu);
            user_edu.setVisibility(View.GONE);
        }


    }
}
