/*
 * A plain holder for one event or group record that the list adapters read. Every scalar value,
 * including flags and counts such as paid status, active status, unread chat and the mail count,
 * is kept as a String, so callers compare text like "0" or "1" rather than numbers or booleans.
 * There is no logic here: each setter stores the reference it is given and each getter returns it,
 * and any field left unset reads as null. The only non-String member is the TcketDetailsEntity
 * list, which is held alongside the separate tickets_array string.
 */
package howdy.app.com.howdy.adapters;

import howdy.app.com.howdy.util.TcketDetailsEntity;

import java.util.ArrayList;

public class EventsObject {
    private String id;
    private String title;
    private String description;
    private String category;
    private String address;
    private String is_active;
    private String guest_invite;
    /**
     * Package-private and stored by reference: setTicketDetails keeps the caller's ArrayList
     * itself, so later changes to that list show through getTicketDetails, and it stays null until
     * set.
     */
    ArrayList<TcketDetailsEntity> TicketDetails;

    public String getIs_featured_event() {
        return is_featured_event;
    }

    public void setIs_featured_event(String is_featured_event) {
        this.is_featured_event = is_featured_event;
    }

    private String is_featured_event;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoUrl;

    public String getCheckers() {
        return checkers;
    }

    public void setCheckers(String checkers) {
        this.checkers = checkers;
    }

    private String checkers;

    public String getIs_draft_value() {
        return is_draft_value;
    }

    public void setIs_draft_value(String is_draft_value) {
        this.is_draft_value = is_draft_value;
    }

    private String is_draft_value;


    /**
     * GroupListAdapter calls equals("0") on this value, so it must be non-null for any object
     * bound there; "0" hides the mail icon and any other text, such as "4", is shown as the unread
     * count.
     */
    public String getMail_icon() {
        return mail_icon;
    }

    public void setMail_icon(String mail_icon) {
        this.mail_icon = mail_icon;
    }

    private String mail_icon;
    /**
     * Kept as a String next to the TicketDetails list; nothing here converts one into the other,
     * so the two must be set independently.
     */
    public String getTickets_array() {
        return tickets_array;
    }

    public ArrayList<TcketDetailsEntity> getTicketDetails() {
        return TicketDetails;
    }

    public void setTicketDetails(ArrayList<TcketDetailsEntity> ticketDetailsEntityArrayListNew) {
        TicketDetails = ticketDetailsEntityArrayListNew;
    }

    public void setTickets_array(String tickets_array) {
        this.tickets_array = tickets_array;
    }

    private String tickets_array;

    public String getAttend() {
        return attend;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }

    private String attend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    /**
     * Backed by the sub_category field; both accessors follow a different naming pattern from the
     * rest of the class, so call them exactly as written.
     */
    public String getsub_Category() {
        return sub_category;
    }

    public void set_sub_Category(String sub_Category) { this.sub_category = sub_Category; }


    private String sub_category;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getGuest_invite() {
        return guest_invite;
    }

    public void setGuest_invite(String guest_invite) {
        this.guest_invite = guest_invite;
    }

    /**
     * GroupListAdapter acts only on "0" (hide the paid marker) and "1" (show it); null or any
     * other text leaves the marker as the recycled row had it.
     */
    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    /**
     * Both chat accessors read and write the chat_unread field despite their shorter names.
     */
    public String getchat() {
        return chat_unread;
    }

    public void setchat(String chat_unread) {
        this.chat_unread = chat_unread;
    }

    private String is_paid;
    private String chat_unread;

    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    private String is_guest;

    public String getEvent_type_id() {
        return event_type_id;
    }

    public void setEvent_type_id(String event_type_id) {
        this.event_type_id = event_type_id;
    }

    private String event_type_id;

    public String getEvent_type_name() {
        return event_type_name;
    }

    public void setEvent_type_name(String event_type_name) {
        this.event_type_name = event_type_name;
    }

    private String event_type_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_user_profile_id() {
        return user_user_profile_id;
    }

    public void setUser_user_profile_id(String user_user_profile_id) {
        this.user_user_profile_id = user_user_profile_id;
    }

    public String getUser_user_profile_first_name() {
        return user_user_profile_first_name;
    }

    public void setUser_user_profile_first_name(String user_user_profile_first_name) {
        this.user_user_profile_first_name = user_user_profile_first_name;
    }

    private String user_id;
    private String user_user_profile_id;
    private String user_user_profile_first_name;

    /**
     * Date, month and time are stored as separate strings with no parsing or validation, so any
     * format the source sends is kept as is.
     */
    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_month() {
        return event_month;
    }

    public void setEvent_month(String event_month) {
        this.event_month = event_month;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    private String event_date;
    private String event_month;
    private String event_time;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    private String admin;

    /**
     * GroupListAdapter loads a non-empty value with Picasso and shows a placeholder drawable for
     * an empty one; null skips image loading entirely.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    private String image_url;


}
