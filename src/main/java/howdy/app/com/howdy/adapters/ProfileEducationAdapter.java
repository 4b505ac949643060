/*
 * Feeds a RecyclerView with education entries, one row per ProfileEdumod. Each row inflates the
 * shared profileview_page layout. The holder constructor switches that layout to its education
 * section once, and onBindViewHolder then fills the institution, year, type label and description
 * views for the row's position. The type field carries a numeric code that is turned into a label
 * at bind time, and each of the four text views is hidden when its source field is empty.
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

public class ProfileEducationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    /**
     * Starts as an empty list, so getItemCount returns 0 until the constructor swaps in the
     * caller's list; the adapter keeps that reference rather than a copy.
     */
    List<ProfileEdumod> edudata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public ProfileEducationAdapter(Context context, List<ProfileEdumod> edudata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.edudata = edudata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Maps the type code to a label: "1" School, "2" College, "3" Institute, "4" Other. Any
        // other non-empty code, say "9", leaves the label empty, yet the type view below still
        // becomes visible because only an empty code hides it.
        String type = "";
        if (edudata.get(position).type.equalsIgnoreCase("1")) {
            type = "School";
        } else if (edudata.get(position).type.equalsIgnoreCase("2")) {
            type = "College";
        } else if (edudata.get(position).type.equalsIgnoreCase("3")) {
            type = "Institute";
        } else if (edudata.get(position).type.equalsIgnoreCase("4")) {
            type = "Other";
        }
        // An empty field hides its view. A filled field sets its view back to VISIBLE, since a
        // recycled holder keeps any GONE set for an earlier row.
        if (edudata.get(position).inst.equalsIgnoreCase("") || edudata.get(position).inst == null || edudata.get(position).inst.isEmpty()) {
            myHolder.textSizee.setVisibility(View.GONE);
        } else {
            myHolder.textSizee.setVisibility(View.VISIBLE);
            myHolder.textSizee.setText(edudata.get(position).inst);
        }
        if (edudata.get(position).year.equalsIgnoreCase("") || edudata.get(position).year == null || edudata.get(position).year.isEmpty()) {
            myHolder.textTypee.setVisibility(View.GONE);
        } else {
            myHolder.textTypee.setVisibility(View.VISIBLE);
            myHolder.textTypee.setText(edudata.get(position).year);
        }
        if (edudata.get(position).type.equalsIgnoreCase("") || edudata.get(position).type == null || edudata.get(position).type.isEmpty()) {
            myHolder.worklocatione.setVisibility(View.GONE);
        } else {
            myHolder.worklocatione.setVisibility(View.VISIBLE);
            myHolder.worklocatione.setText(type);
        }
        if (edudata.get(position).description.equalsIgnoreCase("") || edudata.get(position).description == null || edudata.get(position).description.isEmpty()) {
            myHolder.workdescriptione.setVisibility(View.GONE);
        } else {
            myHolder.workdescriptione.setVisibility(View.VISIBLE);
            myHolder.workdescriptione.setText(edudata.get(position).description);
        }
    }

    @Override
    public int getItemCount() {
        return edudata.size();
    }

    /**
     * Built once per recycled row: the constructor shows the user_edu section and hides
     * layoutmain11, so binding only has to set the four text views.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;
        TextView textFishName;
        TextView textPrice, textstreamm;
        TextView date;
        TextView worklocatione, workdescriptione;
        TextView textSizee, textTypee;
        RelativeLayout user_edu;


        public MyHolder(View itemView2) {
            super(itemView2);
            user_edu = (RelativeLayout) itemView2.findViewById(R.id.user_edu);
            user_edu.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView2.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);
            textSizee = (TextView) itemView2.findViewById(R.id.edtextnamed);
            textTypee = (TextView) itemView2.findViewById(R.id.edtexttypeen);
            worklocatione = (TextView) itemView2.findViewById(R.id.edworklocation);
            // The description text goes into the view with id eddate.
            workdescriptione = (TextView) itemView2.findViewById(R.id.eddate);
        }


    }
}
