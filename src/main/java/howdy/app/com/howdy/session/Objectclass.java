/*
 * Holds one member's details as text fields, each null until set, and none is parsed or checked. A
 * value that came from a JSON null is the text "null", so a test for a missing value must check
 * both null and "null".
 */
package howdy.app.com.howdy.session;

/**
 * One member of a group's contact list. JSON nulls arrive as the text "null".
 */
public class Objectclass {
    private String id;
    private String to_user;
    private String user_id;
    /**
     * The admin mark is text, not a boolean, so any test on it compares text.
     */
    private String is_admin;
    private String first_name;
    /**
     * The number is kept exactly as given, with no formatting removed.
     */
    private String mobile;
    private String image_url;
    private String organization;
    private String occupation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
}
