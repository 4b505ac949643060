/*
 * Groups seven public string fields for one entry; data only, no methods.
 */
package howdy.app.com.howdy.adapters;

public class Profilesportmodel {

    public String emptydata;
    public String sportsname;
    public String sportsposition;
    public String description;
    public String start_dates;
    public String end_dates;
    public String worklocation;

}
