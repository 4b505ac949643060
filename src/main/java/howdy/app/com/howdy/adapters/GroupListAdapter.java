/*
 * Shows EventsObject records as group rows. Several event fields are repurposed for group data,
 * for example description and address go into text views named like icons. Each bind sets the
 * title, text fields, mail badge, image and paid marker from the item at that position. A tap on
 * the row opens Group_Details_View with the item's id as "event_id" and its title as "title".
 * update() only swaps the list reference, so the caller must refresh the adapter.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Group_Details_View;

import java.util.List;

public class GroupListAdapter  extends RecyclerView.Adapter<GroupListAdapter.MyViewHolder> {
    private List<EventsObject> eventsObjectArray;
    private Context context;

    public void update(List<EventsObject> temp_event_list) {
        this.eventsObjectArray = temp_event_list;
    }

    /**
     * Caches the row's views once per holder; img_icon_3, img_icon_4 and img_icon_5 are TextViews
     * despite their names and are filled with text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView event_img;
        TextView txt_name, txt_address, txt_month_and_date, txt_time;
        TextView img_icon_3, img_icon_4, img_icon_5;

        RelativeLayout rlyout_parent;
        ImageView img_icon_mail;
        TextView textView_unread_count;
        ImageView img_icon_1, img_icon_2, img_icon_6, img_icon_22;

        MyViewHolder(View view) {
            super(view);
            event_img = view.findViewById(R.id.event_img);
            txt_name = view.findViewById(R.id.txt_name);
            txt_address = view.findViewById(R.id.txt_address);
            txt_month_and_date = view.findViewById(R.id.txt_month_and_date);
            txt_time = view.findViewById(R.id.txt_time);
            rlyout_parent = view.findViewById(R.id.rlyout_parent);
            img_icon_mail = view.findViewById(R.id.img_icon_mail);
            textView_unread_count = view.findViewById(R.id.textView_unread_count);

            img_icon_1 = view.findViewById(R.id.img_icon_1);
            img_icon_2 = view.findViewById(R.id.img_icon_2);
            img_icon_3 = view.findViewById(R.id.img_icon_3);
            img_icon_4 = view.findViewById(R.id.img_icon_4);
            img_icon_5 = view.findViewById(R.id.img_icon_5);
            img_icon_6 = view.findViewById(R.id.img_icon_6);
            img_icon_22 = view.findViewById(R.id.img_icon_22);
        }
    }

    public GroupListAdapter(List<EventsObject> eventsObject_array, Context context) {
        this.eventsObjectArray = eventsObject_array;
        this.context = context;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_event_lst_item_group, parent, false);
            return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        if (eventsObjectArray.size() > 0) {
            eventsObjectArray.get(i).getCheckers();
        }if ("null".equals(eventsObjectArray.get(i).getTitle())) {
            holder.txt_name.setText("git");
        }else {
            holder.txt_name.setText(eventsObjectArray.get(i).getTitle());
        }


        // Groups reuse the event fields: month/time carry the age range, admin the gender
        holder.txt_address.setText("Age :" +eventsObjectArray.get(i).getEvent_month()+"- "+eventsObjectArray.get(i).getEvent_time());
        holder.img_icon_4.setText(eventsObjectArray.get(i).getDescription());
        holder.txt_time.setText("Gender :" + eventsObjectArray.get(i).getAdmin());
        holder.img_icon_5.setText(eventsObjectArray.get(i).getAddress());


        // The count text and both visibilities are set on every bind because rows are recycled;
        // "0" hides the badge, any other value such as "3" is shown as the count, and a null value
        // throws here.
        if (eventsObjectArray.get(i).getMail_icon().equals("0")) {
            holder.img_icon_mail.setVisibility(View.GONE);
            holder.textView_unread_count.setVisibility(View.GONE);
        } else {
            holder.img_icon_mail.setVisibility(View.VISIBLE);
            holder.textView_unread_count.setVisibility(View.VISIBLE);
            holder.textView_unread_count.setText(eventsObjectArray.get(i).getMail_icon());
        }
        // A null URL skips loading, so the row keeps the recycled image; an empty string loads the
        // placeholder drawable instead.
        if (eventsObjectArray.get(i).getImage_url() != null ) {
            if( !eventsObjectArray.get(i).getImage_url().equals("")) {
                Picasso.with(context).load(eventsObjectArray.get(i).getImage_url()).into(holder.event_img);
            }else{

                Picasso.with(context).load(R.drawable.howdy_noimg).into(holder.event_img);
            }

        }

        // Only "0" and "1" change the marker; null or any other value leaves its visibility as the
        // recycled row had it.
        if (eventsObjectArray.get(i).getIs_paid() != null ) {
            if(eventsObjectArray.get(i).getIs_paid().equals("0")) {
                holder.img_icon_3.setVisibility(View.GONE);
            }
            else  if(eventsObjectArray.get(i).getIs_paid().equals("1")) {
                holder.img_icon_3.setVisibility(View.VISIBLE);
            }
        }


        // The listener reads the list at tap time through the captured position i, so it reflects
        // any list swapped in by update().
        holder.rlyout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Group_Details_View.class);
                intent.putExtra("event_id", eventsObjectArray.get(i).getId());
                intent.putExtra("title", eventsObjectArray.get(i).getTitle());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The count comes from whatever list update() last supplied; a null list throws here.
     */
    @Override
    public int getItemCount() {
        return eventsObjectArray.size();
    }
}
