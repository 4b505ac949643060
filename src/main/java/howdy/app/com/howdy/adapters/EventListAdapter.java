/*
 * Binds a list of events to the rows of a RecyclerView. Each row shows text fields, an image
 * loaded by Glide, and badge icons whose visibility and drawables come from string flags on each
 * EventsObject. Tapping a badge opens an info dialog, the ticket list, a share chooser, a report
 * flow or a block prompt. Tapping the row opens the edit or buy/contact screen. The adapter keeps
 * three pieces of state: the backing list (swapped by update()), the ticket list that the inner
 * EventTicketListAdapter reads, and a lazily created Volley queue for reports. Reporting runs in
 * order: confirmation dialog, then Report_call, then a result dialog or toast.
 */
package howdy.app.com.howdy.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Event_Buy_Activity;
import howdy.app.com.howdy.activity.Event_Buy_Activity_contactpage;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.activity.VideoWebViewActivity;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.util.TcketDetailsEntity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.MyViewHolder> {
    /**
     * Backing list that both binding and every click listener read by index. The constructor and
     * update() store the caller's reference, so changes the caller makes to that list show up
     * here.
     */
    List<EventsObject> eventsObjectArray;
    private EventTicketListAdapter eventTicketListAdapter;
    Context context;
    /**
     * Written by the ticket icon's click handler just before the inner EventTicketListAdapter is
     * created. That adapter reads this field directly, so its rows reflect whichever event's
     * tickets were opened last.
     */
    private ArrayList<TcketDetailsEntity> event_ticketarray_list;
    String search_get_user_id;
    /**
     * Created on the first report and then reused by later Report_call invocations instead of
     * building a new queue each time.
     */
    private RequestQueue reportRequestQueue;
    /**
     * Looks up every child view once per inflated row so binding does no view searches. img_icon_3
     * is a TextView, unlike the other img_icon_* fields, which are ImageViews.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView event_img;
        TextView txt_by_name;
        TextView txt_name;
        TextView txt_address;
        TextView txt_month_and_date;
        TextView txt_date;
        TextView txt_time;
        ImageView img_icon_1,img_icon_2,img_icon_4,draft_img,img_icon_5,img_icon_6,img_icon_22;
        TextView img_icon_3;
        TextView textView_unread_count;
        ImageView img_icon_mail,img_icon_checkers;
        public TextView mTextView;
        RelativeLayout is_featured;
        View view_s;
        RelativeLayout rlyout_parent;
        ImageView ivVideoIcon;
        public MyViewHolder(View view) {
            super(view);
            event_img = view.findViewById(R.id.event_img);
            txt_by_name = view.findViewById(R.id.txt_by_name);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_address = (TextView) view.findViewById(R.id.txt_address);
            txt_month_and_date = (TextView) view.findViewById(R.id.txt_month_and_date);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            textView_unread_count = (TextView) view.findViewById(R.id.textView_unread_count);
            ivVideoIcon = view.findViewById(R.id.iv_home_event_list_video);

            view_s = (View) view.findViewById(R.id.view_s);
            draft_img = view.findViewById(R.id.draft_img);
            is_featured = (RelativeLayout) view.findViewById(R.id.is_featured);
            rlyout_parent = (RelativeLayout) view.findViewById(R.id.rlyout_parent);
            img_icon_1 = (ImageView) view.findViewById(R.id.img_icon_1);
            img_icon_2 = (ImageView) view.findViewById(R.id.img_icon_2);
            img_icon_3 = (TextView) view.findViewById(R.id.img_icon_3);
            img_icon_4 = (ImageView) view.findViewById(R.id.img_icon_4);
            img_icon_5 = (ImageView) view.findViewById(R.id.img_icon_5);
            img_icon_6 = (ImageView) view.findViewById(R.id.img_icon_6);
            img_icon_22 = (ImageView) view.findViewById(R.id.img_icon_22);
            img_icon_mail = (ImageView) view.findViewById(R.id.img_icon_mail);
            img_icon_checkers = (ImageView) view.findViewById(R.id.img_icon_checkers);
        }
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView. The caller has to call a
     * notify method afterwards, or the visible rows keep showing the old data until they are
     * rebound.
     */
    public void update( List<EventsObject> NewEventsObjectArray) {
        eventsObjectArray=NewEventsObjectArray;
    }

    /**
     * The context is used to inflate ticket rows, load images, show Dialogs and ProgressDialogs,
     * and start activities. It therefore needs to be an Activity context.
     */
    public EventListAdapter(List<EventsObject> myDataset_event, Context context) {
        eventsObjectArray = myDataset_event;
        this.context = context;
    }

    @NonNull
    @Override
    public EventListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here too
        // would add the view twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_event_lst_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Every listener set up here captures position as it was at bind time. A click re-reads
     * eventsObjectArray at that index, so if the list changes without a rebind, the click acts on
     * whatever event now sits there.
     */
    @Override
    public void onBindViewHolder(EventListAdapter.MyViewHolder holder, final int position) {
// A featured value of "1" or "2" shows the badge, and any other non-null value hides it. When the
// value is null, visibility is left as it was, so a recycled row can keep the previous event's
// badge state.
if(eventsObjectArray.get(position).getIs_featured_event() != null || eventsObjectArray.get(position).getIs_featured_event() != null){

            if(eventsObjectArray.get(position).getIs_featured_event().equals("1") || eventsObjectArray.get(position).getIs_featured_event().equals("2")){
                holder.is_featured.setVisibility(View.VISIBLE);
            }else{
                holder.is_featured.setVisibility(View.GONE);
            }
        }

        if(eventsObjectArray.size()>0) {

            // "1" shows the checkers icon and "0" hides it. Null or any other value leaves the
            // recycled row's previous visibility in place.
            String checkersStr = eventsObjectArray.get(position).getCheckers();
            if (checkersStr != null) {
                if (checkersStr.equals("1")) {
                    holder.img_icon_checkers.setVisibility(View.VISIBLE);
                }else if(checkersStr.equals("0"))
                {
                    holder.img_icon_checkers.setVisibility(View.GONE);
                }
            }
        }else {
            holder.img_icon_checkers.setVisibility(View.GONE);
        }

            /* video link */
            if (eventsObjectArray.get(position).getVideoUrl() != null) {
                // The icon shows only when the URL is non-null, not empty and not the literal text
                // "null". Both the empty string and "null" count as "no video".
                if (!eventsObjectArray.get(position).getVideoUrl().equals("") && !eventsObjectArray.get(position).getVideoUrl().equals("null")) {
                    holder.ivVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.ivVideoIcon.setVisibility(View.GONE);
                }


            } else {
                holder.ivVideoIcon.setVisibility(View.GONE);
            }

            // The listener is attached even when the icon is hidden. It passes the raw URL to
            // VideoWebViewActivity under the extra key "videoUrl".
            holder.ivVideoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, VideoWebViewActivity.class);
                    i.putExtra("videoUrl", eventsObjectArray.get(position).getVideoUrl());
                    context.startActivity(i);
                }
            });

            // The first name must be non-null here, because equals is called on it directly. The
            // literal text "null" produces just "By ".
            if (!eventsObjectArray.get(position).getUser_user_profile_first_name().equals("null")) {
                holder.txt_by_name.setText("By " + eventsObjectArray.get(position).getUser_user_profile_first_name());
            } else {
                holder.txt_by_name.setText("By ");
            }
            holder.txt_name.setText(eventsObjectArray.get(position).getTitle());
            // The description fills the address line, and an empty description falls back to "No
            // Address". The description must be non-null.
            if (eventsObjectArray.get(position).getDescription().equals("")) {
                holder.txt_address.setText("No Address");
            } else {
                holder.txt_address.setText(eventsObjectArray.get(position).getDescription());
            }
            holder.txt_month_and_date.setText(eventsObjectArray.get(position).getEvent_month());
            holder.txt_date.setText(eventsObjectArray.get(position).getEvent_date());
            holder.txt_time.setText(eventsObjectArray.get(position).getEvent_time());

            // The same drawable serves as both placeholder and error image, so rows look identical
            // while loading and when the load fails.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.howdy_noimg)
                    .placeholder(R.drawable.howdy_noimg);

            // Glide binds the request to the context's lifecycle. Loading into the same ImageView
            // again replaces any earlier request, so a recycled row does not show a stale image.
            Glide.with(context).load(eventsObjectArray.get(position).getImage_url()).apply(options).into(holder.event_img);
            // Values other than "Public" and "Private" hide the icon. The two known values show
            // it and swap the background drawable.
            if (eventsObjectArray.get(position).getEvent_type_name() != null) {
                if (eventsObjectArray.get(position).getEvent_type_name().equals("Public")) {
                    holder.img_icon_1.setVisibility(View.VISIBLE);
                    holder.img_icon_1.setBackgroundResource(R.drawable.icon_unlock);
                } else if (eventsObjectArray.get(position).getEvent_type_name().equals("Private")) {
                    holder.img_icon_1.setVisibility(View.VISIBLE);
                    holder.img_icon_1.setBackgroundResource(R.drawable.icon_lock);
                } else {
                    holder.img_icon_1.setVisibility(View.GONE);
                }
            }
            // "1" shows the ticket icon, which opens the ticket dialog; "0" hides it.
            if (eventsObjectArray.get(position).getTickets_array() != null) {
                if (eventsObjectArray.get(position).getTickets_array().equals("0")) {
                    holder.img_icon_4.setVisibility(View.GONE);
                } else if (eventsObjectArray.get(position).getTickets_array().equals("1")) {
                    holder.img_icon_4.setVisibility(View.VISIBLE);
                }
            }

            // Any value other than "0" is treated as an unread count and shown as-is. For example,
            // "3" shows the mail icon with the text "3". The value must be non-null.
            if (eventsObjectArray.get(position).getMail_icon().equals("0")) {
                holder.img_icon_mail.setVisibility(View.GONE);
                holder.textView_unread_count.setVisibility(View.GONE);
            }
            else
                {
                    holder.img_icon_mail.setVisibility(View.VISIBLE);
                    holder.textView_unread_count.setVisibility(View.VISIBLE);
                // The count text is only set in this branch. When the mail value is "0" the count
                // view is hidden and still holds the last text.
                holder.textView_unread_count.setText(eventsObjectArray.get(position).getMail_icon());
               }

            // Admin "1" shows the admin badge and hides both the report and block icons. Admin
            // "0", compared after trimming, picks the attend badge and shows the report and share
            // icons.
            if (eventsObjectArray.get(position).getAdmin() != null) {
                if (eventsObjectArray.get(position).getAdmin().equals("1")) {
                    holder.img_icon_2.setBackgroundResource(R.drawable.icon_admin);
                    holder.img_icon_5.setVisibility(View.GONE);
                    holder.img_icon_6.setVisibility(View.GONE);
                    // The draft badge appears for admins when is_draft_value is anything other
                    // than "0". Non-admins never see it.
                    if (eventsObjectArray.get(position).getIs_draft_value().equals("0")) {
                        holder.draft_img.setVisibility(View.GONE);
                    }else{
                        holder.draft_img.setVisibility(View.VISIBLE);
                    }
                } else if (eventsObjectArray.get(position).getAdmin().trim().equals("0")) {
                    // Attend codes map to badges as follows: "0" gives the cancel drawable, "1"
                    // the success drawable, and "2", "3" and "4" all give the question drawable.
                    // Any other code keeps the recycled background.
                    holder.draft_img.setVisibility(View.GONE);
                    if (eventsObjectArray.get(position).getAttend().trim().equals("0")) {
                        holder.img_icon_2.setBackgroundResource(R.drawable.cancel_btn);
                    } else if (eventsObjectArray.get(position).getAttend().trim().equals("1")) {
                        holder.img_icon_2.setBackgroundResource(R.drawable.icon_succes);
                    } else if (eventsObjectArray.get(position).getAttend().trim().equals("2")) {
                        holder.img_icon_2.setBackgroundResource(R.drawable.icon_question);
                    } else if (eventsObjectArray.get(position).getAttend().trim().equals("4")) {
                        holder.img_icon_2.setBackgroundResource(R.drawable.icon_question);
                    }else if (eventsObjectArray.get(position).getAttend().trim().equals("3")) {
                        holder.img_icon_2.setBackgroundResource(R.drawable.icon_question);
                    }
                    // INVISIBLE rather than GONE keeps the block icon's space in the layout. The
                    // report icon and the share icon (img_icon_22) become visible.
                    holder.img_icon_5.setVisibility(View.VISIBLE);
                    holder.img_icon_6.setVisibility(View.INVISIBLE);
                    holder.img_icon_22.setVisibility(View.VISIBLE);
                }
            }

            // "1" shows the paid marker, "0" hides it, and null or other values leave it as it
            // was.
            if (eventsObjectArray.get(position).getIs_paid() != null) {

                if (eventsObjectArray.get(position).getIs_paid().equals("0")) {
                    holder.img_icon_3.setVisibility(View.GONE);
                } else if (eventsObjectArray.get(position).getIs_paid().equals("1")) {
                    holder.img_icon_3.setVisibility(View.VISIBLE);
                }
            }

            // The message repeats the same Public/Private choice made at bind time. An unknown or
            // null type shows no dialog.
            holder.img_icon_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsObjectArray.get(position).getEvent_type_name() != null) {
                        if (eventsObjectArray.get(position).getEvent_type_name().equals("Public")) {
                            CommonUtils.Dialog_Diplay("Public Event", context);
                        } else if (eventsObjectArray.get(position).getEvent_type_name().equals("Private")) {
                            CommonUtils.Dialog_Diplay("Private Event", context);
                        }
                    }
                }

            });

            // Uses the same admin and attend codes as the badge choice above. The dialog therefore
            // explains whichever badge is showing: "2", "3" and "4" all give the not-responded
            // message.
            holder.img_icon_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsObjectArray.get(position).getAdmin() != null) {
                        if (eventsObjectArray.get(position).getAdmin().equals("1")) {
                            CommonUtils.Dialog_Diplay("This shows you are the admin of this event", context);
                        } else if (eventsObjectArray.get(position).getAdmin().trim().equals("0")) {
                            if (eventsObjectArray.get(position).getAttend().trim().equals("0")) {
                                CommonUtils.Dialog_Diplay("This shows if you not going", context);
                            } else if (eventsObjectArray.get(position).getAttend().trim().equals("1")) {
                                CommonUtils.Dialog_Diplay("This shows if you are going", context);
                            } else if (eventsObjectArray.get(position).getAttend().trim().equals("2")) {
                                CommonUtils.Dialog_Diplay("You have not responded to this event", context);
                            }else if (eventsObjectArray.get(position).getAttend().trim().equals("4")) {
                                CommonUtils.Dialog_Diplay("You have not responded to this event", context);
                            }else if (eventsObjectArray.get(position).getAttend().trim().equals("3")) {
                                CommonUtils.Dialog_Diplay("You have not responded to this event", context);
                            }
                        }
                    }
                }
            });

            holder.img_icon_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsObjectArray.get(position).getIs_paid() != null) {
                        if (eventsObjectArray.get(position).getIs_paid().equals("0")) {
                            CommonUtils.Dialog_Diplay("Unpaid Event", context);
                        } else if (eventsObjectArray.get(position).getIs_paid().equals("1")) {
                            CommonUtils.Dialog_Diplay("Paid Event", context);
                        }
                    }
                }
            });
            // Builds a fresh ticket dialog on each tap. It points the shared
            // event_ticketarray_list at this event's ticket details and then creates a new inner
            // adapter that reads that field.
            holder.img_icon_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str_id = eventsObjectArray.get(position).getId();
                    event_ticketarray_list = new ArrayList<TcketDetailsEntity>();
                    final Dialog alertDialog = new Dialog(context);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.view_tickets);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Touching outside does not close the dialog; only the cancel image inside the
                    // layout does.
                    alertDialog.setCanceledOnTouchOutside(false);
                    final ImageView imageView_del = (ImageView) alertDialog.findViewById(R.id.imageView_cancel);
                    final TextView txt_alert_msg = (TextView) alertDialog.findViewById(R.id.txt_noticket);
                    ListView listview_tickets_details = (ListView) alertDialog.findViewById(R.id.listview_tickets_details);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Must run before the adapter is set on the ListView. The adapter's getCount
                    // reads this field, and a null value here would fail when the list asks for
                    // its count.
                    event_ticketarray_list = eventsObjectArray.get(position).getTicketDetails();
                    eventTicketListAdapter = new EventTicketListAdapter();
                    listview_tickets_details.setAdapter(eventTicketListAdapter);

                    imageView_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.show();

                }
            });

            // Builds a share link by appending the event id to a fixed base, then offers it as
            // plain text through the system chooser. Apps that accept ACTION_SEND text/plain
            // appear in the chooser.
            holder.img_icon_22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // share event
                    String eventiddata= eventsObjectArray.get(position).getId();
                    Log.e("eventiddata",eventiddata);

                    String urlshare="https://share.example/event/"+eventiddata;
                 Log.e("urlshare",urlshare);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, urlshare);

                    context.startActivity(Intent.createChooser(share, "Share Via"));
                }
            });

            // Reporting is offered only when admin is "0" after trimming. The event id is passed
            // to the confirmation dialog, whose OK button starts Report_call.
            holder.img_icon_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsObjectArray.get(position).getAdmin() != null) {
                        if (!eventsObjectArray.get(position).getAdmin().equals("1")) {
                            if (eventsObjectArray.get(position).getAdmin().trim().equals("0")) {
                                String event_id = eventsObjectArray.get(position).getId();
                                String msg = "Do you find this event or its content offensive?";
                                Dialog_Diplayreport(event_id, msg);

                                if (eventsObjectArray.get(position).getAttend().trim().equals("0")) {

                                }
                                else if (eventsObjectArray.get(position).getAttend().trim().equals("1")) {

                                }
                                else if (eventsObjectArray.get(position).getAttend().trim().equals("2")) {

                                }
                                else if (eventsObjectArray.get(position).getAttend().trim().equals("4")) {

                                }
                            }
                        }
                        }
                    }

            });

            // Same admin "0" check as reporting. It shows the confirmation prompt built by
            // DialogCancel_Diplay.
            holder.img_icon_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsObjectArray.get(position).getAdmin() != null) {
                        if (!eventsObjectArray.get(position).getAdmin().equals("1")) {
                            if (eventsObjectArray.get(position).getAdmin().trim().equals("0")) {
                                String msg = "Are you sure want to block this user events? you can't unblock it again.";
                                DialogCancel_Diplay(msg);
                            }
                        }
                    }
                }
            });

            // Before navigating, the event id and a marker string are written to CommonUtils
            // statics. Screens opened from here can read them without intent extras, and the
            // values stay set after this screen.
            holder.rlyout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String str_id = eventsObjectArray.get(position).getId();
                    String str_admin = eventsObjectArray.get(position).getAdmin();
                    String str_attend = eventsObjectArray.get(position).getAttend();
                    Log.e("str_attend",str_attend);
                    String str_title = eventsObjectArray.get(position).getTitle();
                    CommonUtils.groupOrEventId=str_id;
                    CommonUtils.NAV_INVITE_OTHER_PEOPLE_DIALOG="fulFilled";
                    // Admin "1" opens the edit screen and also records the id in
                    // CommonUtils.event_id. Admin values other than "1" and "0" start no activity.
                    if (str_admin.equals("1")) {
                        Intent i = new Intent(context, SingleEvent_EditActivity.class);
                        CommonUtils.event_id=str_id;
                        i.putExtra("event_id",str_id);

                        context.startActivity(i);
                    } else if (str_admin.equals("0")) {

                        Intent intent=new Intent(context, Event_Buy_Activity.class);
                        // Attend "1" and "3" open the contact page, as does "0" for an event in
                        // ACCEPTED_OR_DECLINED; otherwise "0", "2", "4" and any other value open
                        // the buy screen. Both get event_id and str_title.
                        if (str_attend.equals("1")) {

                            intent = new Intent(context, Event_Buy_Activity_contactpage.class);
                        } else if (str_attend.equals("2")) {

                            intent = new Intent(context, Event_Buy_Activity.class);
                        } else if (str_attend.equals("3")) {
                            intent = new Intent(context, Event_Buy_Activity_contactpage.class);

                        }
                        else if (str_attend.equals("4")) {
                            intent = new Intent(context, Event_Buy_Activity.class);

                        }
                        else if (str_attend.equals("0") && !CommonUtils.ACCEPTED_OR_DECLINED.contains(str_id)) {

                            intent = new Intent(context, Event_Buy_Activity.class);

                        }
                        else if(CommonUtils.ACCEPTED_OR_DECLINED.contains(str_id)
                                         && str_attend.equals("0"))
                        {
                            intent = new Intent(context, Event_Buy_Activity_contactpage.class);
                        }

                        // The extras are added after the branch chain, so whichever target was
                        // picked receives the same two keys.
                        intent.putExtra("event_id",str_id);
                        intent.putExtra("str_title",str_title);
                        context.startActivity(intent);

                    }
                }
            });

    }

    /**
     * Sends a GET to the event-view URL built from the stored access token and the event id. A
     * non-cancelable progress dialog stays up until the success or error callback dismisses it.
     */
    private void viewEvent_details(final String event_id, final String str_title, final String str_attend) {
        String loginAccessToken = LoginSessionManagement.getAccessToken(context);
        String eventView_Url = HowdyUtils.Event_View_list_data(loginAccessToken,event_id);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, eventView_Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A null body or one starting with "<HTML>" is skipped without parsing, so the
                // user sees nothing beyond the dismissed progress dialog.
                if (response != null && !response.startsWith("<HTML>")) {

                    Log.e("eventView_UrlOnResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("response", String.valueOf(jsonObject));
                        // The success flag is read from the lowercase key "error" and compared as
                        // the text "false". A missing key throws JSONException, which is caught
                        // and printed, so no screen opens.
                        String str_error = jsonObject.getString("error");
                        Log.e("error", str_error);
                        String message = jsonObject.getString("message");
                        Log.e("message", message);
                        if (str_error.equals("false")) {
                            Log.e("response", str_error);
                            if (jsonObject.has("data")) {
                                Log.e("responsee", String.valueOf(jsonObject));
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                Log.e("response1", String.valueOf(jsonObject1));
                                String is_set_permission = jsonObject1.getString("is_set_permission");
                                // The value is discarded, but a missing or non-integer is_paid
                                // throws JSONException and stops navigation.
                                jsonObject1.getInt("is_paid");
                                // Both permission branches open the contact page with the same
                                // event_id extra. The permission value changes which branch runs,
                                // not which screen opens.
                                if (is_set_permission.equals("1")) {
                                    Intent i = new Intent(context, Event_Buy_Activity_contactpage.class);
                                    i.putExtra("event_id",event_id);
                                    context.startActivity(i);

                                } else {

                                    Intent i = new Intent(context, Event_Buy_Activity_contactpage.class);
                                    i.putExtra("event_id",event_id);
                                    context.startActivity(i);
                                }
                            }
                        } else {
                            // For error values other than "false", the server's message is shown
                            // as a toast.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // This method builds a new queue per call, unlike Report_call, which reuses
        // reportRequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        requestQueue.add(stringRequest);
        // Removes any cached entry for this URL so later calls to the same event URL do not reuse
        // a stored response.
        requestQueue.getCache().remove(eventView_Url);
    }

    /**
     * Counts the current backing list, so after update() the count follows the new list.
     */
    @Override
    public int getItemCount() {
        return eventsObjectArray.size();
    }

    /**
     * Shows the given message in cancel_event_dialog with OK and No buttons. Either button only
     * cancels the dialog.
     */
    private void DialogCancel_Diplay(String str_Msg) {

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.cancel_event_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Outside touches are ignored, so the dialog closes only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);

        final ImageView imageView_del = (ImageView) alertDialog.findViewById(R.id.imageView_success);
        final TextView txt_alert_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);
        RelativeLayout rly_button_ok = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);
        RelativeLayout rly_button_no = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_no);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        txt_alert_msg.setText(str_Msg);
        rly_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });

        rly_button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });

        alertDialog.show();

    }

    /**
     * Confirmation step of the report flow. event_id is final so the OK listener can pass it on to
     * Report_call.
     */
    private void Dialog_Diplayreport(final String event_id, String str_Msg) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_dialog_nobtn_layout);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);

        final ImageView imageView_del = (ImageView) alertDialog.findViewById(R.id.imageView_success);
        final TextView txt_alert_howdy = (TextView) alertDialog.findViewById(R.id.textView_howdy);
        final TextView txt_alert_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);

        RelativeLayout rly_button_ok = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);
        RelativeLayout rly_button_cancel = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_cancel);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        txt_alert_msg.setText(str_Msg);

        // Cancels the dialog first and then starts the request. The request shows its own progress
        // dialog, so the two dialogs do not overlap.
        rly_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                Report_call(event_id);
            }
        });

        // Cancel sends no request.
        rly_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });

        alertDialog.show();

    }


    /**
     * Sends the report as a GET built from the access token and event id. On success it shows the
     * server's message in a one-button dialog; on a failure flag it shows the message as a toast.
     */
    private void Report_call(String event_id) {
        String loginAccessToken = LoginSessionManagement.getAccessToken(context);
        String strRequest_url = HowdyUtils.Event_report(loginAccessToken,event_id);
        // Not cancelable, so the user waits until the response or error callback dismisses it.
        final ProgressDialog progresBar = new ProgressDialog(context);
        progresBar.setMessage("Loading...");
        progresBar.setCancelable(false);
        progresBar.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, strRequest_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismisses before parsing. Skipped HTML bodies and JSON errors therefore still
                // clear the progress dialog.
                if (progresBar != null) {
                    progresBar.dismiss();
                }
                if (response != null && !response.startsWith("<HTML>")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This endpoint's flag is read from the capitalized key "Error", unlike
                        // the "error" key used in viewEvent_details. A missing key throws
                        // JSONException and nothing is shown.
                        String str_error = jsonObject.getString("Error");
                        String str_msg = jsonObject.getString("message");
                        if (str_error.equals("false")) {
                            // The success dialog uses custom_dialog_box, whose single OK button
                            // only closes it.
                            final Dialog alertDialog = new Dialog(context);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_dialog_box);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            alertDialog.setCanceledOnTouchOutside(false);

                            final ImageView imageView_del = (ImageView) alertDialog.findViewById(R.id.imageView_success);
                            final TextView txt_alert_howdy = (TextView) alertDialog.findViewById(R.id.textView_howdy);
                            final TextView txt_alert_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);

                            RelativeLayout rly_button_ok = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);

                            txt_alert_msg.setText(str_msg);

                            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();

                                }
                            });
                            alertDialog.show();


                        } else {
                            // When "Error" is anything other than "false", the server message
                            // appears as a short toast.
                            Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, only the progress dialog is dismissed. No message
                // reaches the user.
                if (error != null) {
                    if (progresBar != null) {
                        progresBar.dismiss();
                    }

                }
            }
        });
        // The adapter builds one RequestQueue from the context and reuses it for every report.
        if (reportRequestQueue == null) {
            // Created with the adapter's context the first time a report is sent. Later reports
            // from this adapter reuse it.
            reportRequestQueue = Volley.newRequestQueue(context);
        }
        RequestQueue requestQueue = reportRequestQueue;

        requestQueue.add(stringRequest);
        // Drops any cached response for this URL, so repeating a report for the same event is not
        // answered from the cache.
        requestQueue.getCache().remove(strRequest_url);
    }

    /**
     * Lists the tickets of the event whose ticket icon was tapped last. It reads the outer
     * event_ticketarray_list field instead of holding its own copy.
     */
    private class EventTicketListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return event_ticketarray_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ticket entity, so getItem cannot be used
            // to fetch ticket data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse. Recycled rows keep their
            // inflated layout, and both text fields are reset below.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.view_tickets_items, null);

            }

            final TextView ticket_id = (TextView) convertView.findViewById(R.id.textView_id);
            final TextView ticket_name = (TextView) convertView.findViewById(R.id.textView_name);
            // Each row shows the ticket id in the id field and the ticket's otp value in the name
            // field.
            ticket_id.setText(event_ticketarray_list.get(position).getTicket_id());
            ticket_name.setText(event_ticketarray_list.get(position).getTicket_otp());

            return convertView;
        }
    }



}
