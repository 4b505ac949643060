/*
 * Holds one blood donor code string for the blood donor adapter.
 */
package howdy.app.com.howdy.adapters;

public class Profileblodtypemod {

    public String blood_donor;
}
