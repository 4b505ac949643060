/*
 * Holds a ticket type as text fields plus a boolean is_buy. Every field can only be set, so
 * nothing can read these values back through this class.
 */
package howdy.app.com.howdy.util;

/**
 * The ticket type ("event_ticket") of a bought ticket.
 */
public class EventTicketObj {
    private String id;
    private String user_id;
    private String event_id;
    private String type;
    /**
     * The price is kept as text, just as BeanListofTickets keeps it.
     */
    private String price;
    private String ticket;
    private String event_tickets;
    private String currency_type;
    /**
     * This is a boolean here, unlike the text is_buy in BeanListofTickets; it starts as false.
     */
    private boolean is_buy;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setEvent_tickets(String event_tickets) {
        this.event_tickets = event_tickets;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }
}
