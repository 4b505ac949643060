/*
 * Holds one ticket line, with every value kept as text except the two counts, which start at 0.
 * The class does no arithmetic and enforces no relation between its fields.
 */
package howdy.app.com.howdy.session;

/**
 * One ticket type (or group membership) of the buy lists, with the count the user picked and its line price.
 */
public class BeanListofTickets {
    private String id;
    private String user_id;
    private String event_id;
    private String type;
    /**
     * The price is text, so any sum must parse it first; the text is kept exactly as it was set.
     */
    private String price;
    private String ticket;
    private String event_tickets;
    private String currency_type;
    /**
     * is_buy is text here, while EventTicketObj stores the same idea as a boolean.
     */
    private String is_buy;
    private String total;
    /**
     * The line price is stored on its own. Changing myCount does not update it, so whoever changes
     * the count must also set t_price.
     */
    private String t_price;
    /**
     * This is the count the user picked, 0 at first. Nothing here holds it between 0 and
     * total_ticket_count.
     */
    private int myCount;
    /**
     * The number of tickets available of this type, as set from outside; 0 until set.
     */
    private int total_ticket_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTicket() {
        return ticket;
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

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public int getMyCount() {
        return myCount;
    }

    public void setMyCount(int myCount) {
        this.myCount = myCount;
    }

    public int getTotal_ticket_count() {
        return total_ticket_count;
    }

    public void setTotal_ticket_count(int total_ticket_count) {
        this.total_ticket_count = total_ticket_count;
    }
}
