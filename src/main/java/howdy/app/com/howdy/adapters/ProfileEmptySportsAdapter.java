/*
 * Shows placeholder rows for the user_works_empty section of profileview_page, one per
 * Profilesportmodel in workdata. The holder constructor hides user_works once. Each bind logs the
 * row's emptydata field, sets the "No Information Provided" text and makes user_works_empty
 * visible, so the empty section's visibility is applied per row rather than per holder.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileEmptySportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<Profilesportmodel> workdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public ProfileEmptySportsAdapter(Context context, List<Profilesportmodel> workdata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.workdata = workdata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Only emptydata is read from the entry, and only for the log line; the displayed text is
        // fixed.
        Profilesportmodel current = workdata.get(position);
        Log.e("workdat", current.emptydata);
        myHolder.pastemptydata.setText("No Information Provided");
        // Visibility for the empty section is set here rather than in the constructor, so it is
        // reapplied every time a holder is bound.
        myHolder.user_works_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return workdata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;
        TextView textFishName, textType;
        TextView textPrice, textstreamm;
        TextView date;
        TextView worklocation, workdescription;
        TextView textSize;
        RelativeLayout user_works,user_works_empty;
        RelativeLayout user_edu;
        TextView pastemptydata;

        public MyHolder(View itemView2) {
            super(itemView2);
            user_works_empty=(RelativeLayout) itemView2.findViewById(R.id.user_works_empty);
            user_works=(RelativeLayout) itemView2.findViewById(R.id.user_works);
            // Hiding user_works once per holder is enough because binding never shows it again.
            user_works.setVisibility(View.GONE);
            pastemptydata=(TextView) itemView2.findViewById(R.id.pastemptydata);
        }


    }
}
