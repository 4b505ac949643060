/*
 * Holds one held ticket. Each field is text except event_ticket, which holds a reference to an
 * EventTicketObj. Only the OTP and the ticket id can be read back; every other field can only be
 * set.
 */
package howdy.app.com.howdy.util;

/**
 * One ticket the user holds for an event (an entry of "TicketDetails").
 */
public class TcketDetailsEntity {
    private String id;
    private String event_id;
    private String user_id;
    private String event_owner_id;
    /**
     * The OTP is kept as text, so leading zeros survive.
     */
    private String ticket_otp;
    /**
     * The check-in mark is text, not a boolean, so any test on it compares text.
     */
    private String is_checkin;
    private String ticket_id;
    /**
     * This holds the given object itself, so later changes to it show through here.
     */
    private EventTicketObj event_ticket;

    public void setId(String id) {
        this.id = id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEvent_owner_id(String event_owner_id) {
        this.event_owner_id = event_owner_id;
    }

    public String getTicket_otp() {
        return ticket_otp;
    }

    public void setTicket_otp(String ticket_otp) {
        this.ticket_otp = ticket_otp;
    }

    public void setIs_checkin(String is_checkin) {
        this.is_checkin = is_checkin;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setEvent_ticket(EventTicketObj event_ticket) {
        this.event_ticket = event_ticket;
    }
}
