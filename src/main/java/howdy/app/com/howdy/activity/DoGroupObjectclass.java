package howdy.app.com.howdy.activity;

/**
 * One saved server group ("do group") of the contact picker: id, title, owner, invited and member
 * figures, and its member names as a List text such as "[Ann, Bob]".
 */
public class DoGroupObjectclass {

    private String id, title, user_id, invited, member, usernames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getInvited() {
        return invited;
    }

    public void setInvited(String invited) {
        this.invited = invited;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getUsernames() {
        return usernames;
    }

    public void setUsernames(String usernames) {
        this.usernames = usernames;
    }
}
