/*
 * Holds one education entry as strings; type is a numeric code, not a label.
 */
package howdy.app.com.howdy.adapters;

public class ProfileEdumod {
    public String emptydata,type,inst,year,description;
}
