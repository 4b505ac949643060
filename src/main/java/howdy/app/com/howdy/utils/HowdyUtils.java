package howdy.app.com.howdy.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL builders, one per backend call. Each returns BASE_URL + "<builder name>?" + its parameters as
 * query pairs, named after the Java parameters, the token first; the caller picks the HTTP method
 * and the body.
 */
public class HowdyUtils {

    public static String BASE_URL = System.getProperty("howdy.base_url", "http://localhost:8088/api/");

    /** Where the AWS SDK reaches S3 and Cognito (FeedAddEdit's uploads): a setting, like BASE_URL. */
    public static String AWS_ENDPOINT = System.getProperty("howdy.aws_endpoint", "http://localhost:8088");

    /** The S3 bucket of FeedAddEdit's uploads. */
    public static String S3_BUCKET = System.getProperty("howdy.s3_bucket", "media-bucket.example");

    /** Builds BASE_URL + call + "?" + name=value pairs (given as name, value, name, value...). */
    private static String url(String call, Object... pairs) {
        StringBuilder sb = new StringBuilder(BASE_URL).append(call).append('?');
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) sb.append('&');
            Object value = pairs[i + 1];
            try {
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }

    /** Like or unlike a feed post. */
    public static String apilike(String access_token, String post_id) {
        return url("apilike", "access_token", access_token, "post_id", post_id);
    }

    /** Early-bird discounts of an event. */
    public static String Apply_discounts(String access_token, String event_id) {
        return url("Apply_discounts", "access_token", access_token, "event_id", event_id);
    }

    /** Apply a promo code to a ticket purchase. */
    public static String Apply_PromoCode(String access_token) {
        return url("Apply_PromoCode", "access_token", access_token);
    }

    /** Attach an uploaded media URL to a feed post. */
    public static String attachmentviamobile(String access_token) {
        return url("attachmentviamobile", "access_token", access_token);
    }

    /** Badge counts of the bottom tabs. */
    public static String Badge_count(String access_token) {
        return url("Badge_count", "access_token", access_token);
    }

    /** Mark the badge of an event, group, class or the feed as seen. */
    public static String badgeUpdateApi(String event_id, String module, int partner_id, String access_token) {
        return url("badgeUpdateApi", "access_token", access_token, "event_id", event_id, "module", module, "partner_id", partner_id);
    }

    /** Classes the user is invited to. */
    public static String class_Invited_Groups(String access_token, String user_id) {
        return url("class_Invited_Groups", "access_token", access_token, "user_id", user_id);
    }

    /** Next page of the explore classes list. */
    public static String class_list_data_pagenation_explore(String access_token, String user_id, String offset) {
        return url("class_list_data_pagenation_explore", "access_token", access_token, "user_id", user_id, "offset", offset);
    }

    /** Next page of the invited classes list. */
    public static String class_List_data_pagenation_Invited_Groups(String access_token, String user_id, String offset) {
        return url("class_List_data_pagenation_Invited_Groups", "access_token", access_token, "user_id", user_id, "offset", offset);
    }

    /** Explore classes list. */
    public static String class_List_Explore(String access_token, String user_id) {
        return url("class_List_Explore", "access_token", access_token, "user_id", user_id);
    }

    /** Explore classes list of a partner domain. */
    public static String class_List_Explore_subdomain(String access_token, String user_id, String domain_user_id, String domain_id) {
        return url("class_List_Explore_subdomain", "access_token", access_token, "user_id", user_id, "domain_user_id", domain_user_id, "domain_id", domain_id);
    }

    /** Next page of the explore classes list of a partner domain. */
    public static String classlist_data_pagenation_explore(String access_token, String user_id, String domain_user_id, String domain_id, String offset) {
        return url("classlist_data_pagenation_explore", "access_token", access_token, "user_id", user_id, "domain_user_id", domain_user_id, "domain_id", domain_id, "offset", offset);
    }

    /** Invitees of an event or group filtered by their answer. */
    public static String COMING_FOR_EVENT_Mem(String event_id, String coming, String module, String access_token) {
        return url("COMING_FOR_EVENT_Mem", "access_token", access_token, "event_id", event_id, "coming", coming, "module", module);
    }

    /** One page of the invitees of an event or group filtered by their answer. */
    public static String COMING_FOR_EVENT_OR_NOT(String event_id, String coming, String module, String access_token, String page) {
        return url("COMING_FOR_EVENT_OR_NOT", "access_token", access_token, "event_id", event_id, "coming", coming, "module", module, "page", page);
    }

    /** Currency conversion of an amount. */
    public static String covert_inr_usd(String access_token, String amount, String currencies) {
        return url("covert_inr_usd", "access_token", access_token, "amount", amount, "currencies", currencies);
    }

    /** Delete a feed post. */
    public static String DELETE_FEED(String access_token, String post_id) {
        return url("DELETE_FEED", "access_token", access_token, "post_id", post_id);
    }

    /** Delete one of the user's videos. */
    public static String deletevideourl(String access_token, String url) {
        return url("deletevideourl", "access_token", access_token, "url", url);
    }

    /** The user's own contact groups to invite to an event. */
    public static String Do_Groups_index_call(String access_token, String event_id) {
        return url("Do_Groups_index_call", "access_token", access_token, "event_id", event_id);
    }

    /** Edit a group or class. */
    public static String Edit_groups(String access_token, String room_id) {
        return url("Edit_groups", "access_token", access_token, "room_id", room_id);
    }

    /** Send a verification code to the user's PayPal email. */
    public static String Email_Verification(String access_token, String user_id) {
        return url("Email_Verification", "access_token", access_token, "user_id", user_id);
    }

    /** Create an event. */
    public static String Event_Add(String access_token) {
        return url("Event_Add", "access_token", access_token);
    }

    /** Accept, decline or answer "maybe" to an invite. */
    public static String Event_By_attend_accept_call(String access_token, String event_id, String status, String count, String username) {
        return url("Event_By_attend_accept_call", "access_token", access_token, "event_id", event_id, "status", status, "count", count, "username", username);
    }

    /** Event categories. */
    public static String Event_Category(String access_token) {
        return url("Event_Category", "access_token", access_token);
    }

    /** Check a ticket in at an event. */
    public static String Event_Checkin(String access_token, String event_id, String checkin_code) {
        return url("Event_Checkin", "access_token", access_token, "event_id", event_id, "checkin_code", checkin_code);
    }

    /** Look up a ticket by its check-in code. */
    public static String Event_checking_view_call(String access_token, String event_id, String checkin_code) {
        return url("Event_checking_view_call", "access_token", access_token, "event_id", event_id, "checkin_code", checkin_code);
    }

    /** Delete an event. */
    public static String Event_delete(String access_token, String event_id) {
        return url("Event_delete", "access_token", access_token, "event_id", event_id);
    }

    /** Edit an event. */
    public static String Event_Edit_add(String access_token, String event_id) {
        return url("Event_Edit_add", "access_token", access_token, "event_id", event_id);
    }

    /** One page of the members invited to a contact group. */
    public static String Event_Group_Invited_list(String access_token, String group_id, String page) {
        return url("Event_Group_Invited_list", "access_token", access_token, "group_id", group_id, "page", page);
    }

    /** Invite people to an event or group. */
    public static String Event_Invite(String access_token) {
        return url("Event_Invite", "access_token", access_token);
    }

    /** Delete an invite. */
    public static String Event_Invite_Delete(String access_token, String invite_id) {
        return url("Event_Invite_Delete", "access_token", access_token, "invite_id", invite_id);
    }

    /** Invitees of an event. */
    public static String Event_Invite_list(String access_token, String event_id) {
        return url("Event_Invite_list", "access_token", access_token, "event_id", event_id);
    }

    /** One page of the invitees of an event or group. */
    public static String Event_Invite_listWithPagination(String access_token, String event_id, String module, String page) {
        return url("Event_Invite_listWithPagination", "access_token", access_token, "event_id", event_id, "module", module, "page", page);
    }

    /** Invitees of an event or group. */
    public static String Event_Invite_memlist(String access_token, String event_id, String module) {
        return url("Event_Invite_memlist", "access_token", access_token, "event_id", event_id, "module", module);
    }

    /** Events the user is invited to. */
    public static String Event_invite_to_list_data(String access_token) {
        return url("Event_invite_to_list_data", "access_token", access_token);
    }

    /** Next page of the events the user is invited to. */
    public static String Event_invite_to_list_datapagenation(String access_token, String page) {
        return url("Event_invite_to_list_datapagenation", "access_token", access_token, "page", page);
    }

    /** Explore events list. */
    public static String Event_list_data(String access_token) {
        return url("Event_list_data", "access_token", access_token);
    }

    /** Next page of the explore events list. */
    public static String Event_list_data_pagenation(String access_token, String page) {
        return url("Event_list_data_pagenation", "access_token", access_token, "page", page);
    }

    /** Explore events list of a partner domain. */
    public static String Event_list_data_subdomain(String access_token, String domain_user_id, String domain_id) {
        return url("Event_list_data_subdomain", "access_token", access_token, "domain_user_id", domain_user_id, "domain_id", domain_id);
    }

    /** Report an event. */
    public static String Event_report(String access_token, String event_id) {
        return url("Event_report", "access_token", access_token, "event_id", event_id);
    }

    /** Ticket sales report of an event. */
    public static String Event_sales_report(String access_token, String event_id) {
        return url("Event_sales_report", "access_token", access_token, "event_id", event_id);
    }

    /** Search events by text. */
    public static String Event_Search_expolre(String access_token, String search_key) {
        return url("Event_Search_expolre", "access_token", access_token, "search_key", search_key);
    }

    /** Search events by category, place and text. */
    public static String Event_Search_expolre(String access_token, String category_id, String latitude, String longitude, String search_key) {
        return url("Event_Search_expolre", "access_token", access_token, "category_id", category_id, "latitude", latitude, "longitude", longitude, "search_key", search_key);
    }

    /** Save the ticket types of an event. */
    public static String Event_ticket(String access_token, String event_id) {
        return url("Event_ticket", "access_token", access_token, "event_id", event_id);
    }

    /** Add ticket types to a new event. */
    public static String Event_Ticket_add(String access_token, String event_id) {
        return url("Event_Ticket_add", "access_token", access_token, "event_id", event_id);
    }

    /** Ticket types of an event, for editing. */
    public static String Event_ticket_index_view(String access_token, String event_id) {
        return url("Event_ticket_index_view", "access_token", access_token, "event_id", event_id);
    }

    /** Ticket types of an event, for buying. */
    public static String Event_TicketIndex_call(String access_token, String event_id) {
        return url("Event_TicketIndex_call", "access_token", access_token, "event_id", event_id);
    }

    /** The user's events with their invites and tickets. */
    public static String Event_Tickets_list_data(String access_token) {
        return url("Event_Tickets_list_data", "access_token", access_token);
    }

    /** One event's details. */
    public static String Event_View_list_data(String access_token, String event_id) {
        return url("Event_View_list_data", "access_token", access_token, "event_id", event_id);
    }

    /** Invited events list of a partner domain. */
    public static String Eventinvite_listdata_subdomain(String access_token, String domain_user_id, String domain_id) {
        return url("Eventinvite_listdata_subdomain", "access_token", access_token, "domain_user_id", domain_user_id, "domain_id", domain_id);
    }

    /** Next page of the invited events list of a partner domain. */
    public static String Eventinvitelist_datapagenation_subdomain(String access_token, String page, String domain_user_id, String domain_id) {
        return url("Eventinvitelist_datapagenation_subdomain", "access_token", access_token, "page", page, "domain_user_id", domain_user_id, "domain_id", domain_id);
    }

    /** Next page of the explore events list of a partner domain. */
    public static String Eventlist_data_pagenation_subdomain(String access_token, String domain_user_id, String domain_id, String page) {
        return url("Eventlist_data_pagenation_subdomain", "access_token", access_token, "domain_user_id", domain_user_id, "domain_id", domain_id, "page", page);
    }

    /** Comment counts of feed posts ("id-count" pairs). */
    public static String Feeds_comment_url(String ids, String access_token) {
        return url("Feeds_comment_url", "access_token", access_token, "ids", ids);
    }

    /** Like counts of feed posts ("id-count" pairs). */
    public static String Feeds_like_url(String ids, String access_token) {
        return url("Feeds_like_url", "access_token", access_token, "ids", ids);
    }

    /** Group categories. */
    public static String GET_Cate_INFO(String access_token) {
        return url("GET_Cate_INFO", "access_token", access_token);
    }

    /** Categories for a feed post. */
    public static String GET_Cate_INFOe(String access_token) {
        return url("GET_Cate_INFOe", "access_token", access_token);
    }

    /** Publish a group or submit it for review. */
    public static String GET_GROUP_PUBLISH(String access_token, String group_id) {
        return url("GET_GROUP_PUBLISH", "access_token", access_token, "group_id", group_id);
    }

    /** The user's membership id in a group. */
    public static String get_invited_id(String access_token, String user_id) {
        return url("get_invited_id", "access_token", access_token, "user_id", user_id);
    }

    /** Pre-register a mobile number. */
    public static String Get_preregister(String access_token) {
        return url("Get_preregister", "access_token", access_token);
    }

    /** Sub-categories of a group category. */
    public static String Get_Sub_Cat(String category_id, String access_token) {
        return url("Get_Sub_Cat", "access_token", access_token, "category_id", category_id);
    }

    /** Sub-categories of feed post categories. */
    public static String Get_Sub_Cate(String category_id, String access_token) {
        return url("Get_Sub_Cate", "access_token", access_token, "category_id", category_id);
    }

    /** Token used before login. */
    public static String GET_TOKEN() {
        return url("GET_TOKEN");
    }

    /** One feed post, for editing. */
    public static String getapiviewstatusupdate(String access_token, String status_id) {
        return url("getapiviewstatusupdate", "access_token", access_token, "status_id", status_id);
    }

    /** Feed posts of an event or group. */
    public static String getEventsFeedslist(String event_id, String module, String access_token) {
        return url("getEventsFeedslist", "access_token", access_token, "event_id", event_id, "module", module);
    }

    /** The social feed. */
    public static String getStatusUpdatelistview(String access_token) {
        return url("getStatusUpdatelistview", "access_token", access_token);
    }

    /** One feed post. */
    public static String getStatusUpdateView(String access_token, String status_id) {
        return url("getStatusUpdateView", "access_token", access_token, "status_id", status_id);
    }

    /** The video feed. */
    public static String getTubeVideolist(String access_token) {
        return url("getTubeVideolist", "access_token", access_token);
    }

    /** Contact-group invites of a paid group. */
    public static String group_contact_invites(String access_token, String room_id) {
        return url("group_contact_invites", "access_token", access_token, "room_id", room_id);
    }

    /** Invite numbers to a contact group. */
    public static String Group_Event_Invite_call(String access_token) {
        return url("Group_Event_Invite_call", "access_token", access_token);
    }

    /** Remove a member from a contact group. */
    public static String Group_Invite_contact_Remove(String access_token, String group_id, String mobile_number) {
        return url("Group_Invite_contact_Remove", "access_token", access_token, "group_id", group_id, "mobile_number", mobile_number);
    }

    /** One page of the invitees of a group. */
    public static String Group_Invite_listWithPagination(String access_token, String event_id, String page) {
        return url("Group_Invite_listWithPagination", "access_token", access_token, "event_id", event_id, "page", page);
    }

    /** Next page of the explore groups list. */
    public static String Group_list_data_pagenation_explore(String access_token, String user_id, String offset) {
        return url("Group_list_data_pagenation_explore", "access_token", access_token, "user_id", user_id, "offset", offset);
    }

    /** Memberships of a paid group, for buying. */
    public static String group_TicketIndex_call(String access_token, String group_id) {
        return url("group_TicketIndex_call", "access_token", access_token, "group_id", group_id);
    }

    /** Contact-group invite of a user to a group. */
    public static String Group_View_group_contact_invite(String access_token, String group_id, String user_id) {
        return url("Group_View_group_contact_invite", "access_token", access_token, "group_id", group_id, "user_id", user_id);
    }

    /** One group's details. */
    public static String Group_View_list_data(String access_token, String group_id) {
        return url("Group_View_list_data", "access_token", access_token, "group_id", group_id);
    }

    /** Search the members of a contact group. */
    public static String groupContactSearchURL(String access_token, String group_id) {
        return url("groupContactSearchURL", "access_token", access_token, "group_id", group_id);
    }

    /** Next page of the explore groups list of a partner domain. */
    public static String Grouplist_datapagenation_explore(String access_token, String user_id, String domain_user_id, String domain_id, String offset) {
        return url("Grouplist_datapagenation_explore", "access_token", access_token, "user_id", user_id, "domain_user_id", domain_user_id, "domain_id", domain_id, "offset", offset);
    }

    /** Next page of the invited groups list (the context is not sent). */
    public static String Groups_List_data_pagenation_Invited_Groups(String access_token, String user_id, String offset, Context context) {
        return url("Groups_List_data_pagenation_Invited_Groups", "access_token", access_token, "user_id", user_id, "offset", offset);
    }

    /** Explore groups list. */
    public static String Groups_List_Explore(String access_token, String user_id) {
        return url("Groups_List_Explore", "access_token", access_token, "user_id", user_id);
    }

    /** Explore groups list of a partner domain. */
    public static String Groups_List_Explore_subdomain(String access_token, String user_id, String domain_user_id, String domain_id) {
        return url("Groups_List_Explore_subdomain", "access_token", access_token, "user_id", user_id, "domain_user_id", domain_user_id, "domain_id", domain_id);
    }

    /** One page of a contact group. */
    public static String groupViewUrl(String access_token, String group_id, String page) {
        return url("groupViewUrl", "access_token", access_token, "group_id", group_id, "page", page);
    }

    /** Country calling codes. */
    public static String HOWDY_COUNTRY_CODE_URL(String access_token) {
        return url("HOWDY_COUNTRY_CODE_URL", "access_token", access_token);
    }

    /** How complete the user's profile is. */
    public static String HOWDY_Profile_pecentage(String access_token) {
        return url("HOWDY_Profile_pecentage", "access_token", access_token);
    }

    /** A user's profile. */
    public static String HOWDY_Profile_View(String access_token, String user_id) {
        return url("HOWDY_Profile_View", "access_token", access_token, "user_id", user_id);
    }

    /** Invite people to a group. */
    public static String Invite_group(String access_token, String room_id) {
        return url("Invite_group", "access_token", access_token, "room_id", room_id);
    }

    /** Groups the user is invited to (the context is not sent). */
    public static String Invited_Groups(String access_token, String user_id, Context context) {
        return url("Invited_Groups", "access_token", access_token, "user_id", user_id);
    }

    /** Leave a group. */
    public static String leave_group(String access_token, int invited_id) {
        return url("leave_group", "access_token", access_token, "invited_id", invited_id);
    }

    /** Classes the user administers. */
    public static String myAdminclass(String access_token) {
        return url("myAdminclass", "access_token", access_token);
    }

    /** Next page of the classes the user administers. */
    public static String myAdminclass_pagination(String access_token, String offset) {
        return url("myAdminclass_pagination", "access_token", access_token, "offset", offset);
    }

    /** Groups the user administers. */
    public static String myAdminGroups(String access_token) {
        return url("myAdminGroups", "access_token", access_token);
    }

    /** Next page of the groups the user administers. */
    public static String myAdminGroups_pagination(String access_token, String offset) {
        return url("myAdminGroups_pagination", "access_token", access_token, "offset", offset);
    }

    /** Push a notification about an event, group, class or feed post. */
    public static String notificationload(String module_id, String module, String push_type, String access_token) {
        return url("notificationload", "access_token", access_token, "module_id", module_id, "module", module, "push_type", push_type);
    }

    /** Get tickets without online payment. */
    public static String OfflineTicket(String access_token) {
        return url("OfflineTicket", "access_token", access_token);
    }

    /** Verify the code sent to the user's PayPal email. */
    public static String Otp_Verification(String access_token, String user_id) {
        return url("Otp_Verification", "access_token", access_token, "user_id", user_id);
    }

    /** Delete a membership category of a paid group. */
    public static String Paid_group_category_delete(String access_token, String category_id) {
        return url("Paid_group_category_delete", "access_token", access_token, "category_id", category_id);
    }

    /** Currencies for paid groups and tickets. */
    public static String Paid_group_currency(String access_token) {
        return url("Paid_group_currency", "access_token", access_token);
    }

    /** Save the memberships of a paid group. */
    public static String Paid_groups(String access_token, String group_id) {
        return url("Paid_groups", "access_token", access_token, "group_id", group_id);
    }

    /** A user's profile page. */
    public static String profileviewdata(String user_id, String access_token) {
        return url("profileviewdata", "access_token", access_token, "user_id", user_id);
    }

    /** Join a public group. */
    public static String public_group_join(String access_token) {
        return url("public_group_join", "access_token", access_token);
    }

    /** Push a notification about a new feed post. */
    public static String pushRequest(String status_id, String access_token) {
        return url("pushRequest", "access_token", access_token, "status_id", status_id);
    }

    /** Whether the user has answered an event's questions. */
    public static String Question_track_status(String access_token) {
        return url("Question_track_status", "access_token", access_token);
    }

    /** Whether a user is blocked. */
    public static String Search_block_user(String access_token, String user_id) {
        return url("Search_block_user", "access_token", access_token, "user_id", user_id);
    }

    /** Search events. */
    public static String Search_event_list_data(String access_token, String search_key) {
        return url("Search_event_list_data", "access_token", access_token, "search_key", search_key);
    }

    /** Text for sharing the app. */
    public static String shareapp(String access_token) {
        return url("shareapp", "access_token", access_token);
    }

    /** The user's own events, for a feed post. */
    public static String status_eventsownurl(String access_token) {
        return url("status_eventsownurl", "access_token", access_token);
    }

    /** The user's past events, for a feed post. */
    public static String status_eventspasturl(String access_token) {
        return url("status_eventspasturl", "access_token", access_token);
    }

    /** The user's groups or classes, for a feed post. */
    public static String status_groupmecontact(String access_token, int type) {
        return url("status_groupmecontact", "access_token", access_token, "type", type);
    }

    /** Groups or classes the user was invited to, for a feed post. */
    public static String status_groupmecontactinvite(String access_token, int user_id, int type) {
        return url("status_groupmecontactinvite", "access_token", access_token, "user_id", user_id, "type", type);
    }

    /** Create a feed post. */
    public static String STATUS_UPDATE(String access_token) {
        return url("STATUS_UPDATE", "access_token", access_token);
    }

    /** Edit a feed post. */
    public static String STATUS_UPDATEedit(String access_token) {
        return url("STATUS_UPDATEedit", "access_token", access_token);
    }

    /** Users to share a feed post with. */
    public static String status_updateuserurl(String access_token) {
        return url("status_updateuserurl", "access_token", access_token);
    }

    /** Profile sub-categories (dances, music, sports, interests). */
    public static String SubCategoryData(String access_token) {
        return url("SubCategoryData", "access_token", access_token);
    }

    /** Partner domain settings. */
    public static String subdomain_gettoken(String access_token) {
        return url("subdomain_gettoken", "access_token", access_token);
    }

    /** Whether a mobile number belongs to a partner domain. */
    public static String valid_user_checkgroup(String access_token, String domain_id, String mobile) {
        return url("valid_user_checkgroup", "access_token", access_token, "domain_id", domain_id, "mobile", mobile);
    }

    /** The user's verified PayPal email. */
    public static String Verification_email(String access_token, String user_id) {
        return url("Verification_email", "access_token", access_token, "user_id", user_id);
    }

    /** Page that plays an embedded video. */
    public static String VIDEO_FORMATION_URL(String access_token, String url) {
        return url("VIDEO_FORMATION_URL", "access_token", access_token, "url", url);
    }

    /** Send a login OTP by SMS to a number ("+" code number). */
    public static String login_otp_send(String access_token, String mobile) {
        return url("login_otp_send", "access_token", access_token, "mobile", mobile);
    }

    /** Check a login OTP; answers the session of the number's user (made at first login). */
    public static String login_otp_verify(String access_token, String mobile, String otp) {
        return url("login_otp_verify", "access_token", access_token, "mobile", mobile, "otp", otp);
    }

    /** The organiser's web pages, on the base address: attendee questions, early-bird discount, promo codes. */
    public static String QUESTION_WEB() { return BASE_URL + "web/question/"; }
    public static String DISCOUNT_WEB() { return BASE_URL + "web/discount/"; }
    public static String PROMO_WEB() { return BASE_URL + "web/promo/"; }
    /** Online payment of a ticket order at the billing service (PayActivity). */
    public static String Ticket_payment(String access_token, String event_id) {
        return url("Ticket_payment", "access_token", access_token, "event_id", event_id);
    }

    /** Create a group or class (POST form, the fields Edit_groups takes); replies with the new group. */
    public static String Add_groups(String access_token) {
        return url("Add_groups", "access_token", access_token);
    }

    /** Pay for one group membership through the billing service (POST). */
    public static String Group_membership_payment(String access_token, String group_id, String group_contact_membership_id) {
        return url("Group_membership_payment", "access_token", access_token, "group_id", group_id, "group_contact_membership_id", group_contact_membership_id);
    }

    /** Comments of a feed post (FeedComments). */
    public static String Feeds_comments_list(String access_token, String status_update_id) {
        return url("Feeds_comments_list", "access_token", access_token, "status_update_id", status_update_id);
    }

    /** Add a comment to a feed post; form params status_update_id, comment (FeedComments). */
    public static String Feeds_comment_add(String access_token) {
        return url("Feeds_comment_add", "access_token", access_token);
    }

    /** Save the own profile; form params of ProfilePageEditActivity. */
    public static String Profile_update(String access_token) {
        return url("Profile_update", "access_token", access_token);
    }

    /** The attendee's page of the organiser's questions, on the base address (TrackQuestionStatusWebviewActivity). */
    public static String ATTEND_WEB() { return BASE_URL + "web/attend/"; }
}
