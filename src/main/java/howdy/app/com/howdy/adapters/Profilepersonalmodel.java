/*
 * Holds one person's profile as public strings. The personal adapter decodes gender, group and
 * tshirt, and shows dobs, imgg and the text fields.
 */
package howdy.app.com.howdy.adapters;

public class Profilepersonalmodel {

    public String name;
    public String gender;
    public String dob;
    public String dobs;
    public String about_me;
    public String organ_donor;
    public String profile_url;
    public String organization;
    public String occupation;
    public String address;
    public String zip;
    public String blood_donor;
    public String mobile;
    public String group;
    public String tshirt;
    public String imgg;

}
