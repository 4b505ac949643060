/*
 * Plain holder of profile fields, all strings, filled by callers and read by the profile and
 * privacy adapters.
 */
package howdy.app.com.howdy.adapters;

public class ProfileMainmod {
    public String feedstextnameid; public String firstname;public String address;public String organization;public String occupation; public String followers_count; public String following_count; public String profilecompletepercentage;
    public String sms; public String email;
    public String img;
}
